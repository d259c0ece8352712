/*
 * Holds the 128 one-byte script variables and turns compiled script data into values. It resolves
 * table references into ints, strings and arrays, splits text into short or byte arrays, and
 * evaluates condition or assignment text through the private Parser. set and conditionIsTrue are
 * the entry points that run Parser. Both catch a RuntimeException from a malformed expression, log
 * it, and fall back to no assignment or false.
 */
package com.sg.lorlevia.qihu;

import java.util.ArrayList;

/**
 * 脚本变量与脚本数值的解码。
 * 数值引用 (short): 负数与 0..0x3FFF 是数值本身; 0x4000 起是 bInt 表中的第 (ref - 0x4000) 项。
 * 字符串、数组引用是 exp / array 表的下标, 负数表示没有。
 * 表达式: 整数、$n (scriptVar[n])、括号, 运算符 ! - * / % + - < <= > >= == != && ||。
 */
public final class Variable {
	/** 存档中的脚本变量, 每个一字节 */
	public static byte[] scriptVar = new byte[128];

	static final int TABLE_REF = 0x4000;

	public static int getInt(short index, String[] exp, int[] bInt) {
		// For example, 0x4002 reads bInt[2], while 100 and -5 are returned as they are.
		return index >= TABLE_REF ? bInt[index - TABLE_REF] : index;
	}

	public static int getIntValue(String s) {
		try {
			// Any failure, including null or non-numeric text, gives 0.
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public static String getString(short index, String[] exp) {
		return index < 0 ? null : exp[index];
	}

	public static short[] getArray(short index, short[][] array) {
		return index < 0 ? null : array[index];
	}

	public static boolean getBool(short index, String[] exp) {
		return index >= 0 && conditionIsTrue(exp[index]);
	}

	/** target 为 "$n" 或 "n", value 为整数表达式 */
	public static void set(String target, String value) {
		try {
			// The "$" is removed, so "$5" and "5" both name scriptVar[5]. An index outside 0..127
			// throws and is logged like a parse error.
			int n = Integer.parseInt(target.trim().replace("$", ""));
			// The result is narrowed to a byte. For example, 300 is stored as 44, and reading it
			// back in an expression gives 44.
			scriptVar[n] = (byte) new Parser(value).parse();
		} catch (RuntimeException e) {
			System.out.println("Variable: can't set " + target + " = " + value);
		}
	}

	public static boolean conditionIsTrue(String expr) {
		if (expr == null || expr.trim().length() == 0) {
			return false;
		}
		String e = expr.trim();
		// The literals true and false are checked before parsing because Parser only understands
		// numbers and $ variables.
		if (e.equals("true") || e.equals("false")) {
			return e.equals("true");
		}
		try {
			// Any non-zero result is true. Errors such as division by zero or a bad variable index
			// make the condition false.
			return new Parser(e).parse() != 0;
		} catch (RuntimeException ex) {
			System.out.println("Variable: bad condition " + expr);
			return false;
		}
	}

	/** 按字面分隔符切分, 保留中间的空段, 去掉末尾的空段 */
	public static String[] splitString(String s, String sep) {
		ArrayList<String> list = new ArrayList<String>();
		int start = 0, i;
		// Literal matching via indexOf, unlike String.split, so separators such as "|" or "." are
		// not treated as regular expressions.
		while ((i = s.indexOf(sep, start)) >= 0) {
			list.add(s.substring(start, i));
			start = i + sep.length();
		}
		list.add(s.substring(start));
		// Only trailing empties are dropped, and one element always remains. For example, "a,,b,,"
		// gives [a, "", b], and "" gives [""].
		while (list.size() > 1 && list.get(list.size() - 1).length() == 0) {
			list.remove(list.size() - 1);
		}
		String[] out = new String[list.size()];
		for (i = 0; i < out.length; i++) {
			String p = list.get(i);
			// When splitting on "\n", a trailing "\r" is removed, so CRLF text splits the same as
			// LF text.
			out[i] = sep.equals("\n") && p.endsWith("\r") ? p.substring(0, p.length() - 1) : p;
		}
		return out;
	}

	public static short[] parseShortArray(String s, String sep) {
		int[] v = parseInts(s, sep);
		short[] out = new short[v.length];
		for (int i = 0; i < v.length; i++) {
			// The cast wraps out-of-range values. For example, 40000 becomes -25536.
			out[i] = (short) v[i];
		}
		return out;
	}

	public static byte[] parseByteArray(String s, String sep) {
		int[] v = parseInts(s, sep);
		byte[] out = new byte[v.length];
		for (int i = 0; i < v.length; i++) {
			out[i] = (byte) v[i];
		}
		return out;
	}

	private static int[] parseInts(String s, String sep) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (String p : splitString(s, sep)) {
			// Blank fields are skipped. A non-numeric field throws NumberFormatException to the
			// caller.
			if (p.trim().length() > 0) {
				list.add(Integer.parseInt(p.trim()));
			}
		}
		int[] out = new int[list.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = list.get(i);
		}
		return out;
	}

	/** 整数表达式的递归下降求值 */
	private static final class Parser {
		private final String s;
		private int pos;

		Parser(String s) {
			this.s = s;
		}

		int parse() {
			int v = or();
			skipSpace();
			// Leftover text makes the whole expression invalid. For example, "1 2" throws instead
			// of returning 1.
			if (pos != s.length()) {
				throw new IllegalArgumentException(s);
			}
			return v;
		}

		/**
		 * Precedence, lowest to highest: ||, &&, == and !=, the relational operators, + and -, * /
		 * %, then unary. Each level loops, so operators of equal precedence group left to right.
		 * For example, with scriptVar[3] = 2, "$3 + 2 * 4 >= 10" gives 10 >= 10, which is 1.
		 */
		private int or() {
			int v = and();
			while (eat("||")) {
				// The right side is always evaluated, with no short-circuit, so an error on either
				// side fails the whole expression.
				int r = and();
				v = (v != 0 || r != 0) ? 1 : 0;
			}
			return v;
		}

		private int and() {
			int v = equality();
			while (eat("&&")) {
				int r = equality();
				v = (v != 0 && r != 0) ? 1 : 0;
			}
			return v;
		}

		private int equality() {
			int v = relation();
			while (true) {
				if (eat("==")) {
					v = v == relation() ? 1 : 0;
				} else if (eat("!=")) {
					v = v != relation() ? 1 : 0;
				} else {
					return v;
				}
			}
		}

		private int relation() {
			int v = sum();
			while (true) {
				// Two-character operators are tried before "<" and ">" so "<=" is not read as "<"
				// followed by "=".
				if (eat("<=")) {
					v = v <= sum() ? 1 : 0;
				} else if (eat(">=")) {
					v = v >= sum() ? 1 : 0;
				} else if (eat("<")) {
					v = v < sum() ? 1 : 0;
				} else if (eat(">")) {
					v = v > sum() ? 1 : 0;
				} else {
					return v;
				}
			}
		}

		private int sum() {
			int v = product();
			while (true) {
				if (eat("+")) {
					v += product();
				} else if (eat("-")) {
					v -= product();
				} else {
					return v;
				}
			}
		}

		private int product() {
			int v = unary();
			while (true) {
				if (eat("*")) {
					v *= unary();
				} else if (eat("/")) {
					// Division and % by zero throw ArithmeticException, which the calling entry
					// point catches.
					v /= unary();
				} else if (eat("%")) {
					v %= unary();
				} else {
					return v;
				}
			}
		}

		private int unary() {
			if (eat("!")) {
				return unary() == 0 ? 1 : 0;
			}
			// Unary minus recurses, so "3 - -2" gives 5.
			if (eat("-")) {
				return -unary();
			}
			if (eat("(")) {
				int v = or();
				if (!eat(")")) {
					throw new IllegalArgumentException(s);
				}
				return v;
			}
			boolean var = eat("$");
			skipSpace();
			int start = pos;
			while (pos < s.length() && Character.isDigit(s.charAt(pos))) {
				pos++;
			}
			// No digits after an optional "$" leaves an empty string, which throws
			// NumberFormatException.
			int n = Integer.parseInt(s.substring(start, pos));
			// Variables are signed bytes, so a stored 200 reads as -56. An index above 127 throws.
			return var ? scriptVar[n] : n;
		}

		private boolean eat(String op) {
			skipSpace();
			if (s.startsWith(op, pos)) {
				pos += op.length();
				return true;
			}
			return false;
		}

		private void skipSpace() {
			// Only the space character is skipped; a tab or other whitespace is left in place and
			// makes parsing fail.
			while (pos < s.length() && s.charAt(pos) == ' ') {
				pos++;
			}
		}
	}
}
