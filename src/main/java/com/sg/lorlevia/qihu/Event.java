/*
 * Runs one scripted event by parsing a flat table of short rows into a tree of groups, then
 * stepping through that tree one pass per call. Each group is a Vector. Its slots 0, 1 and 2 hold
 * its type, state and step pointer as decimal strings, and later slots hold order arrays and
 * nested groups. Each order array carries its state, an index into path and the raw row. run gates
 * on a script variable and a condition expression, and runOrder walks the tree, executing ready
 * orders through parseOrder. getOrderEnd is reached via setEnd with an order's path index; it
 * marks that order finished and advances or closes the groups around it. init must come before
 * endInit, and both before run.
 */
package com.sg.lorlevia.qihu;

import java.io.Serializable;
import java.util.Vector;

public class Event {
	/**
	 * Index into Variable.scriptVar that records this event's result; when negative the event has
	 * no such slot, and run never idles it on that account.
	 */
	public int sVar;
	/**
	 * Address strings such as "|5|4" (slot 5 of the root, then slot 4 of that group), indexed by
	 * the short that addElement stores in order[1]; setEnd turns that index back into a walk from
	 * vRoot.
	 */
	Vector<String> path = new Vector<String>();
	public String typeName;
	/**
	 * Target written by toMap; changeMap forwards only mapID.
	 */
	static int mapID;
	static int posX;
	static int posY;
	static int dir;
	static boolean isChangeMap;
	/**
	 * Raw property operands; endInit reads entries 1 to 3 and then drops the array.
	 */
	short[] prop;
	public boolean isKeyAlive;
	private int occurType;
	public static final int OCCUR_EXPRESSION = 0;
	public static final int OCCUR_ERROR = -1;//不响应
	private String expression;
	/**
	 * Root group built by init: slot 0 type, slot 1 state, slot 2 step pointer, children from slot
	 * 3.
	 */
	private Vector<Serializable> vRoot = new Vector<Serializable>();
	/**
	 * Picks which Script tables getExp, getBInt and getArray return: DT_0 the first set, DT_1 the
	 * g-prefixed set, any other value null.
	 */
	byte dataType;
	boolean eventIsAlive;
	boolean inEventArea = true;

	/**
	 * Set by s_complete; run clears it after closing its own tree.
	 */
	static boolean isOver = false;

	/**
	 * These run from 3 to 11; 3 matches the slot where operands begin in arrays built by
	 * addElement.
	 */
	static final short p_0 = 3;
	static final short p_1 = p_0 + 1;
	static final short p_2 = p_1 + 1;
	static final short p_3 = p_2 + 1;
	static final short p_4 = p_3 + 1;
	static final short p_5 = p_4 + 1;
	static final short p_6 = p_5 + 1;
	static final short p_7 = p_6 + 1;
	static final short p_8 = p_7 + 1;
	/*----------------------逻辑关键字---------------------*/
	static final short L_LEFT = 251;
	/**
	 * Block keywords are compared with a row's first value as is, because getOrder returns it
	 * unchanged; getEndIndex matches each opener to its closer.
	 */
	static final short L_RIGHT = 250;
	static final short L_SYNC = 249;
	static final short L_ENDSYNC = 248;
	static final short L_ELSE = 247;
	static final short L_LOOP = 253;
	static final short L_ENDLOOP = 252;
	static final short L_IF = 255;
	static final short L_ENDIF = 254;
	/*------------------------事件--------------------------*/
	static final short e_camera = 1;
	static final short e_addEff = 2;
	static final short e_removeEff = 3;
	static final short e_addSEff = 4;
	static final short e_showLayer = 5;
	static final short e_mask = 6;
	static final short e_flash = 7;
	static final short e_shake = 8;
	static final short e_weather = 9;
	static final short e_setBGM = 10;
	/*----------------------------对话------------------------*/
	static final short s_complete = 32;
	static final short s_text = 33;
	static final short s_ctrl = 34;
	static final short s_set = 35;
	static final short s_wait = 36;
	static final short s_choose=37;
	static final short s_over = 38;
	static final short s_random = 39;
	static final short s_aside = 40;
	static final short s_payPoint = 41;
	static final short s_reset = 42;
	static final short s_textArea = 43;
	static final short s_takeCard = 44;
	static final short s_useCard = 45;
	static final short s_fruitHelp = 46;
	static final short s_checkPath = 47;
	/*---------------------------GS命令---------------------------*/
	static final short g_newPath = 64;//初始化敌路径的大小法
	static final short g_setPath = 65;//敌人添加行走路径
	static final short g_initEnemys = 66;//指定敌人游戏类型，指定路线
	static final short g_createEnemys = 67;//生成敌人
	static final short g_setPosXY = 68;//设置Rank的位置
	static final short g_showMovePath = 69;//显示路径及敌人移动
	static final short g_showEnemyInfo = 70;//显示敌人信息
	static final short g_run = 71;//普通运行
	static final short g_rankEnd = 72;
	static final short g_showRankName = 73;
	static final short g_showTower = 74;
	static final short g_addSkillNum = 75;
	static final short g_createTower = 76;
	static final short g_showLastWave = 77;
	static final short t_setButtonVisible = 96;
	static final short t_showDialogue = 97;
	static final short t_showDialogueHead = 98;
	static final short t_gesture = 99;
	static final short t_checkCreate = 100;
	static final short t_setCreatePiont = 101;
	static final short t_showLabel = 102;
	static final short t_checkReleated = 103;
	static final short t_addRes = 104;
	static final short t_setButtonHold = 105;
	static final short t_setSelectPos = 106;
	static final short t_checkSelected = 107;
	static final short t_checkRes = 108;
	static final short t_setSoldier = 109;
	static final short t_teach = 110;

	static final byte up = 0;
	static final byte right = 1;
	static final byte down = 2;
	static final byte left = 3;
	static final byte add = 9;
	static final byte reduce = 10;
	static final byte DT_0 = 0;
	static final byte DT_1 = 1;
	static final byte ORDER_READY = 0;
	static final byte ORDER_GO = 1;
	static final byte ORDER_END = 2;
	/**
	 * Group types kept in slot 0 of each group: a sync group offers all its children each pass, a
	 * step group one child at a time. BLOCK_STEP equals DT_1, which init passes as the root type.
	 */
	static final int BLOCK_SYNC = 0;
	static final int BLOCK_STEP = 1;
	static int payTime=0;
	static boolean pay=false;
	static int waitTime;

	/**
	 * Returns the command code unchanged; every command comparison in the class goes through it.
	 */
	int getOrder(short index) {
		return index;
	}

	/**
	 * Keeps only the low 8 bits, so 0x1234 gives 0x34 (52).
	 */
	int getOrderLen(short index) {
		return index & 0xff;
	}

	/**
	 * Returns null when dataType is neither DT_0 nor DT_1, and that null is what the lookups below
	 * pass on.
	 */
	String[] getExp() {
		String exp[] = null;
		switch (dataType) {
		case Event.DT_0:
			exp = Script.exp;
			break;
		case Event.DT_1:
			exp = Script.gExp;
			break;
		}
		return exp;
	}

	int[] getBInt() {
		int bInt[] = null;
		switch (dataType) {
		case Event.DT_0:
			bInt = Script.bInt;
			break;
		case Event.DT_1:
			bInt = Script.gBInt;
			break;
		}
		return bInt;
	}

	short[][] getArray() {
		short[][] array=null;
		switch (dataType) {
		case Event.DT_0:
			array = Script.array;
			break;
		case Event.DT_1:
			array=Script.gArray;
			break;
		}
		return array;
	}

	/**
	 * Each operand lookup passes the short operand and the tables chosen by dataType on to
	 * Variable.
	 */
	int getInt(short index) {
		return Variable.getInt(index, getExp(), getBInt());
	}

	String getString(short index) {
		return Variable.getString(index, getExp());
	}

	short[] getArray(short index) {
		return Variable.getArray(index, getArray());
	}

	boolean getBool(short index) {
		return Variable.getBool(index, getExp());
	}

	/** 初始化 */
	public void init(short[][] script) {
		// cLine 0 means no opener slot is added, and the root type DT_1 has the value of
		// BLOCK_STEP, so top-level rows run one after another.
		vRoot = parseOrderGroup(script, 0, script.length, "", DT_1);//脚本脚本
	}

	/**
	 * prop must already be filled and dataType set, since the lookups use the tables it selects;
	 * prop is nulled afterwards, so a second call fails on it.
	 */
	public void endInit() {
		sVar = getInt(prop[1]);
		setCondition(getString(prop[2]));
		isKeyAlive = getBool(prop[3]);

		prop = null;
	}

	/**
	 * Called once per pass. A non-negative sVar whose script variable is nonzero keeps the event
	 * idle; otherwise a dormant event tests its condition, and a live one advances its tree by one
	 * pass.
	 */
	public void run() throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {//事件的循环
		if (sVar < 0 || (sVar >= 0 && Variable.scriptVar[sVar] == 0)) {
			if (!eventIsAlive) {
				checkEventCondition();
			}
			if (eventIsAlive) {
				runOrder(vRoot);
				// isOver is static and shared by every Event.
				// The tree is reset only if the event may run again, and it then has to meet its
				// condition afresh.
				if (isOver
						|| Variable.getIntValue((String) (vRoot.elementAt(1))) == ORDER_END) {
					// s_complete may have just written its score into the slot: score 0 resets the
					// tree, while score 3 leaves it ended, and the event idles until s_reset
					// zeroes the slot.
					if (sVar < 0 || (sVar >= 0 && Variable.scriptVar[sVar] == 0)) {
						initVector(vRoot);
					}
					eventIsAlive = false;
					isOver = false;
				}
			}
		}
	}

	/**
	 * Takes the text after the first space, splits it on commas, and accepts only the form
	 * expression,<text>; e.g. "when expression,a>0" stores "a>0". Any other first word sets
	 * OCCUR_ERROR, so the event never fires. With no space, indexOf gives -1 and the whole string
	 * is split.
	 */
	private void setCondition(String scipt) {
		int index = scipt.indexOf(' ');
		String[] param = Variable.splitString(scipt.substring(index + 1,
				scipt.length()), ",");
		if (param[0].equals("expression")) {
			occurType = OCCUR_EXPRESSION;
			expression = param[1];
		} else {
			occurType = OCCUR_ERROR;
		}
	}

	/**
	 * Only ever switches eventIsAlive on; run switches it off once the tree ends.
	 */
	private void checkEventCondition() {
		boolean isAlive = false;

		switch (occurType) {
		case OCCUR_EXPRESSION:
			isAlive = Variable.conditionIsTrue(expression);
			break;
		}

		if (isAlive) {
			eventIsAlive = true;
		}
	}

	/** 设置地址 */
	short setPath(String str) {
		// Appends without checking for duplicates; the new slot, narrowed to short, becomes
		// order[1].
		path.addElement(str);
		return (short) (path.size() - 1);
	}

	private void addElement(Vector<Serializable> vAdd, short state, String name,
			short[] order) {
		// Stored form of a row is [state, path index, row...], so the row's command lands at [2]
		// and its operands from [3]. Callers pass DT_0, whose value equals ORDER_READY.
		short[] s = new short[2 + order.length];
		s[0] = state;
		s[1] = setPath(name);
		System.arraycopy(order, 0, s, 2, order.length);
		vAdd.addElement(s);
	}

	private Vector<Serializable> parseOrderGroup(short[][] script, int cLine,
			int eLine, String r, int tType) {
		// Builds one group from rows cLine to eLine-1, and index mirrors the slot each child gets,
		// so a child's path is r plus "|slot". Example: an L_IF at row 2 whose L_ENDIF is row 5 is
		// parsed with cLine 3 and eLine 6, giving the IF at slot 3, rows 3 and 4 at slots 4 and 5,
		// and the ENDIF at slot 6.
		Vector<Serializable> vAdd = new Vector<Serializable>();
		vAdd.addElement("" + tType);//类型指同步还是step
		vAdd.addElement("" + ORDER_READY);//执行状态
		vAdd.addElement("" + 3);//执行的行数

		int index = 3;
		if (cLine > 0) {
			addElement(vAdd, Event.DT_0, r + "|" + index, script[cLine - 1]);
			index++;
		}

		for (int a = cLine; a < eLine; a++, index++) {
			String i = r + "|" + index;//地址
			int begin;
			int order = getOrder(script[a][0]);
			switch (order) {
			case L_SYNC:
				begin = getEndIndex(script, a, L_SYNC, L_ENDSYNC);
				vAdd.addElement(parseOrderGroup(script, a + 1, begin + 1, i,
						BLOCK_SYNC));
				// Jumps the row counter to the closer; the for step then moves past it, and index
				// grows by one because the whole block takes one slot.
				a = begin;
				break;
			case L_LEFT:
				begin = getEndIndex(script, a, L_LEFT, L_RIGHT);
				vAdd.addElement(parseOrderGroup(script, a + 1, begin + 1, i,
						BLOCK_STEP));
				a = begin;
				break;
			case L_IF:
				begin = getEndIndex(script, a, L_IF, L_ENDIF);
				vAdd.addElement(parseOrderGroup(script, a + 1, begin + 1, i,
						BLOCK_STEP));
				a = begin;
				break;
			case L_LOOP:
				begin = getEndIndex(script, a, L_LOOP, L_ENDLOOP);
				vAdd.addElement(parseOrderGroup(script, a + 1, begin + 1, i,
						BLOCK_STEP));
				a = begin;
				break;
			default:
				// Plain rows, including L_ELSE and closer rows, become order arrays; getElseIndex
				// finds L_ELSE later.
				addElement(vAdd, Event.DT_0, i, script[a]);
			}

		}

		return vAdd;
	}

	/**
	 * Looks only at this group's own order arrays from slot 3 and never inside nested groups, so
	 * an else belongs to the innermost if; returns the first match or -1.
	 */
	private int getElseIndex(Vector<Serializable> vParse) {
		Object o;
		int cLine;
		for (cLine = 3; cLine < vParse.size(); cLine++) {
			o = vParse.elementAt(cLine);
			if (!(o instanceof Vector)) {
				short[] order = (short[]) o;
				if (getCommand(order) == L_ELSE) {
					return cLine;
				}
			}
		}

		return -1;
	}

	/**
	 * Counts openers and closers starting at the opener's row, so nested blocks of the same kind
	 * are skipped; returns the row whose closer brings the count back to zero, or -1 if none does.
	 */
	private int getEndIndex(short script[][], int cLine, short begin, short end) {
		int stack = 0;
		int i;
		for (i = cLine; i < script.length; i++) {
			int order = getOrder(script[i][0]);
			if (order == begin) {
				stack++;
			} else if (order == end) {
				stack--;
				if (stack == 0) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Finishes an order by its path index, walking from vRoot; this is how orders whose parseOrder
	 * case returned early get ended.
	 */
	public void setEnd(int i) {
		String s = path.elementAt(i);
		getOrderEnd(vRoot, s);
	}

	/**
	 * Consumes the path one level per call: for "|5|4", subIndex is 2, index is 5, and "|4" is
	 * passed into the group at slot 5. Returns ORDER_END once this group has finished.
	 */
	private short getOrderEnd(Vector<Serializable> v, String s) {
		int size = v.size();
		if (size <= 0) {
			return ORDER_END;
		}
		// 结束层索引、控制类型。。。current类型是step时，
		// 该数对应当前step的序号。。。结束当前层即是结束step
		short result = ORDER_END;
		int subIndex = s.indexOf('|', 1);
		if (subIndex == -1) {
			subIndex = s.length();
		}

		int type = Variable.getIntValue((String) v.elementAt(0));
		final int index = Variable.getIntValue(s.substring(1, subIndex));
		Object o;
		switch (type) {//type是（是if step loop中的一种。。）那么此switch
		case Event.BLOCK_SYNC://处理的事同时到结束。。走下一层就要判断
			result = ORDER_END;//vector中所有的元素是否执行完毕。。。
			int si = 0;
			// Slots 4 to size-2 skip the opener at 3 and the closer in the last slot. The sync
			// group stays ORDER_READY while any child is unfinished, and its state is rewritten on
			// every call.
			for (int i = 4 + si; i < v.size() - 1; i++) {
				o = v.elementAt(i);
				if (o instanceof Vector) {// 嵌套
					@SuppressWarnings("unchecked")
					Vector<Serializable> subV = (Vector<Serializable>) o;
					if (i == index) {// 继续当前控制的下一步
						String subS = s.substring(subIndex, s.length());
						if (getOrderEnd(subV, subS) != ORDER_END) {
							result = ORDER_READY;
						}
					} else {
						if (Variable.getIntValue((String) subV.elementAt(1)) != ORDER_END) {
							result = ORDER_READY;// 只要同步中有任意一单元没到也不是到，就是准备
						}
					}
				} else {
					short[] order = (short[]) o;//一条指令。。。
					if (i == index) {// 修改状态
						order[0] = ORDER_END;
					}
					if (order[0] != ORDER_END) {
						result = ORDER_READY;
					}
				}
			}

			v.setElementAt("" + result, 1);
			break;
		// The addressed slot is taken as the current one; when it finishes the pointer moves on,
		// and finishing the last slot, the closer, closes the group.
		case Event.BLOCK_STEP:
			o = v.elementAt(index);
			if (o instanceof Vector) {
				@SuppressWarnings("unchecked")
				Vector<Serializable> subV = (Vector<Serializable>) o;
				String subS = s.substring(subIndex, s.length());
				if (getOrderEnd(subV, subS) == ORDER_END) {
					String temp = "" + (Variable.getIntValue((String) v.elementAt(2)) + 1);
					v.setElementAt(temp, 2);
					if (index == v.size() - 1) {
						v.setElementAt("" + ORDER_END, 1);
						result = ORDER_END;
					} else {
						result = ORDER_READY;
					}
				} else {
					result = ORDER_READY;
				}
			} else {
				String temp = "" + (Variable.getIntValue((String) v.elementAt(2)) + 1);
				v.setElementAt(temp, 2);

				((short[]) v.elementAt(index))[0] = ORDER_END;//当前行运行结束...
				if (index == v.size() - 1) {//单步
					v.setElementAt("" + ORDER_END, 1);
					result = ORDER_END;
				} else {
					result = ORDER_READY;
				}
			}

		}
		return result;
	}

	/**
	 * A sync group offers every inner child, a step group only the child at its pointer. Control
	 * keywords in a step group move the pointer and usually recurse at once, so several keywords
	 * can be passed in one call; plain orders go to parseOrder.
	 */
	private void runOrder(Vector<Serializable> v) {
		if (v.size() <= 0) {//以v为根不嵌套了
			return;
		}
		if (Variable.getIntValue((String) v.elementAt(1)) == ORDER_END) {
			return;
		}

		int type = Variable.getIntValue((String) v.elementAt(0));
		switch (type) {
		case Event.BLOCK_SYNC:
			int si = 0;
			// parseOrder ignores any order not in ORDER_READY, so offering finished or waiting
			// orders again each pass does nothing.
			for (int i = 4 + si; i < v.size() - 1; i++) {
				Object o = (Object) v.elementAt(i);
				if (o instanceof Vector) {
					@SuppressWarnings("unchecked")
					Vector<Serializable> subV = (Vector<Serializable>) o;
					runOrder(subV);
				} else {
					short[] order = (short[]) o;
					parseOrder(order);
				}
			}
			break;
		case Event.BLOCK_STEP:
			int index = Variable.getIntValue((String) v.elementAt(2));
			Object o = (Object) v.elementAt(index);//队列
			if (o instanceof Vector) {
				@SuppressWarnings("unchecked")
				Vector<Serializable> subV = (Vector<Serializable>) o;
				runOrder(subV);
			} else {
				String temp;
				short[] order = (short[]) o;
				int command = getCommand(order);
				switch (command) {
				// Openers just step past themselves.
				case L_SYNC:
				case L_LEFT:
					temp = "" + (Variable.getIntValue((String) v.elementAt(2)) + 1);
					v.setElementAt(temp, 2);
					runOrder(v);
					break;
				// Closers end the group through their own path, which lets the parent step group
				// move on.
				case L_ENDSYNC:
				case L_RIGHT:
				case L_ENDIF:
					temp = "" + (Variable.getIntValue((String) v.elementAt(2)) + 1);
					v.setElementAt(temp, 2);
					setEnd(((short[]) o)[1]);// order[1]:路径索引
					break;
				case L_ENDLOOP:
					// 回到循环开头
					index = 3;
					temp = "" + index;
					v.setElementAt(temp, 2);
					runOrder(v);
					break;
				case L_LOOP:
					// True resets the whole body so every order can run again, then enters at slot
					// 4; false jumps to the closer and ends the group.
					boolean isTrue = getBool(order[3]);
					if (isTrue) {
						initVector(v);
						index++;
						temp = "" + index;
						v.setElementAt(temp, 2);
						runOrder(v);
					} else {
						index = v.size() - 1;
						temp = "" + index;
						v.setElementAt(temp, 2);
						setEnd(((short[]) v.elementAt(index))[1]);
					}
					break;
				case L_IF:
					// True enters the body at slot 4; false resumes after L_ELSE, or with no else
					// ends the group at its closer.
					isTrue = getBool(order[3]);
					if (isTrue) {
						index++;
					} else {
						int ei = getElseIndex(v);// step 即IF队列中有else肯定跳转
						if (ei == -1) {
							index = v.size() - 1;
							temp = "" + index;
							v.setElementAt(temp, 2);
							setEnd(((short[]) v.elementAt(index))[1]);
							break;
						} else {
							index = ei + 1;
						}
					}
					temp = "" + index;
					v.setElementAt(temp, 2);
					runOrder(v);
					break;

				case L_ELSE:
					// Reaching L_ELSE means the true branch is done, so the else part is skipped
					// and the group ends.
					index = v.size() - 1;
					v.setElementAt("" + index, 2);// 忽略了
					setEnd(((short[]) v.elementAt(index))[1]);
					break;
				default:
					parseOrder(order);
				}
			}
			break;
		}

	}

	/**
	 * Resets a group and every nested group for another run: slot 0 is kept, the state goes to
	 * ORDER_READY, the pointer back to 3, and each order array back to ORDER_READY. eventIsAlive
	 * and the script variable are not touched.
	 */
	private void initVector(Vector<Serializable> v) {
		Object o;
		for (int i = 0; i < v.size(); i++) {
			o = v.elementAt(i);
			switch (i) {
			case 0:
				break;
			case 1:
				v.setElementAt("" + ORDER_READY, i);
				break;
			case 2:
				v.setElementAt("" + 3, i);
				break;
			default:
				if (o instanceof Vector) {
					@SuppressWarnings("unchecked")
					Vector<Serializable> s = (Vector<Serializable>) o;
					initVector(s);
				} else {
					short[] order = (short[]) o;
					order[0] = ORDER_READY;
				}
			}

		}
	}

	/**
	 * ORDER_READY becomes ORDER_GO before acting, and cases that break reach setEnd and finish at
	 * once. Cases that return hand this event and the path index to Rank.sender and stay ORDER_GO,
	 * so later passes skip them and the enclosing step group waits until setEnd is called with
	 * that index.
	 */
	private void parseOrder(short[] order) {
		if (order[0] != ORDER_READY) {
			return;
		}
		order[0] = ORDER_GO;
		int command = getCommand(order);
		switch (command) {
		case s_complete:
			// The score is cast to byte; any nonzero value keeps this event idle through the check
			// in run.
			int score = getInt(order[3]);
			if (sVar >= 0) {
				Variable.scriptVar[sVar] = (byte) score;
			}
			
			if (Rank.rankEnd) {
				Rank.isSelectedFloor = false;
				Rank.isSelectedTower = false;
				Rank.selectUnitReleased();
				Rank.selectUnitIndex = -1;
				Rank.rankEnd();
			}
			
			isOver = true;
			break;
		case s_ctrl:
			Script.isUserCtrl = getBool(order[3]);
			break;
		case s_wait:
			Event.waitTime = getInt(order[3]);
			if(Rank.isPalyBossCome){
				Rank.isPalyBossCome = false;
			}
			break;
		case s_set:
			String expStr = getString(order[3]);
			String value = getString(order[4]);
			Variable.set(expStr, value);
			break;
		case g_newPath:
			int len = getInt(order[3]);
			Rank.path = new short[len][][];
			break;
		case g_setPath:
			int index = getInt(order[3]);
			short[] lastPath = getArray(order[4]);
			Rank.setPath(index, lastPath);
			Rank.initMoveData(new short[1]);
			Rank.initStartSprite();
			Rank.resetRankButton();
			break;
		case s_aside:
			// Pieces separated by "/" become the array passed to GCanvas.setInfo.
			String[] showStr = Variable.splitString(getString(order[3]), "/");
			GCanvas.setInfo(showStr);
			break;
		case s_random:
			int min = getInt(order[4]);
			int max = getInt(order[5]);
			int k = Tools.nextInt(min, max);
			expStr = getString(order[3]);
			value = k + "";
			Variable.set(expStr, value);
			break;
		case e_camera:
			short[] camera = getArray(order[3]);
			Rank.posX = camera[0];
			Rank.posY = camera[1];
			Rank.isMoveScreen = true;
			Rank.sender(this, order[1]);
			return;
		case e_showLayer:
			//order[3]是图层组
			short[] info = getArray(order[3]);
			// All layers are cleared first, so only the listed ones stay shown; listed values
			// outside the layer range are ignored, and a null list leaves every layer off.
			for (int i = 0; i < Engine.layer.length; i++) {
				Engine.layer[i] = false;
			}
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					for (int j = 0; j < Engine.layer.length; j++) {
						if (info[i] == j) {
							Engine.layer[j] = true;
							break;
						}
					}
				}
			}
			break;
		case e_mask:
			boolean isOn = getBool(order[3]);//是否开启
			int color = getInt(order[4]);//黑、红、白
			// ARGB colours with alpha 0x88: 0 black, 1 red, any other value white.
			switch (color) {
			case 0:
				color = 0x88000000;
				break;
			case 1:
				color = 0x88ff0000;
				break;
			default:
				color = 0x88ffffff;
			}
			int layer = getInt(order[5]);

			Rank.isDrawMask = isOn;
			Rank.maskColor = color;
			// Layer values other than 0, 1 or 2 leave maskLevel as it was.
			switch (layer) {
			case 0:
				Rank.maskLevel = 0;
				break;
			case 1:
				Rank.maskLevel = 3000;
				break;
			case 2:
				Rank.maskLevel = 5000;
				break;
			}
			break;
		case e_flash:
			int time = getInt(order[3]);
			color = getInt(order[4]);
			Engine.setScreenFlash(time, color);
			break;
		case e_shake:
			int moveRatio = getInt(order[3]);
			Engine.shakeTime = moveRatio;
			break;
		case e_addEff:
			int key = getInt(order[3]);
			int x = getInt(order[4]);
			int y = getInt(order[5]);
			int mirror;
			int mirrorIndex = getInt(order[6]);
			// Any nonzero index mirrors.
			if (mirrorIndex == 0) {
				mirror = 0;
			} else {
				mirror = 1;
			}
			int count = getInt(order[7]);
			time = getInt(order[8]);
			layer = getInt(order[9]);
			int id = getInt(order[10]);
			// layer 0 gives y+1000, 1 gives 2000, 2 gives 0, and other values keep y+1016; e.g. y
			// 200 with layer 0 gives 1200, with layer 4 gives 1216.
			int layerY = y + 1000 + 16;
			switch (layer) {
			case 0:
				layerY = y + 1000;
				break;
			case 1:
				layerY = 2000;
				break;
			case 2:
				layerY = 0;
				break;
			}
			Effect.addEffect(x, y, key, mirror, layerY, count, id, 0,
					time);
			break;
		case e_addSEff:
			key = getInt(order[3]);
			// Operands sit one slot later than in e_addEff and order[4] is not read; with no case
			// 0, layer 0 also gets y+1016.
			x = getInt(order[5]);
			y = getInt(order[6]);
			mirrorIndex = getInt(order[7]);
			if (mirrorIndex == 0) {
				mirror = 0;
			} else {
				mirror = 1;
			}
			count = getInt(order[8]);
			time = getInt(order[9]);
			layer = getInt(order[10]);
			id = getInt(order[11]);

			layerY = y + 1000 + 16;
			
			switch (layer) {
			case 1:
				layerY = 2000;
				break;
			case 2:
				layerY = 0;
				break;
			}
			Effect.addEffect(x, y, key, mirror, layerY, count, id, 0, time);
			break;
		case e_removeEff:
			id = getInt(order[3]);
			Effect.removeEff(id);
			break;
		case s_reset://重启事件
			x = getInt(order[3]);
			// Clears another event's script variable and resets its tree, so that event can meet
			// its condition and run again; its eventIsAlive is left as it is.
			if (Script.gEvents[x].sVar >= 0) {
				Variable.scriptVar[Script.gEvents[x].sVar] = 0;
			}
			Script.gEvents[x].initVector(Script.gEvents[x].vRoot);
			break;
		case s_payPoint://突破
			id = getInt(order[3]);
			if (GMessage.canSendAgian(id)) 
				Rank.initPayPoint();
			break;
		case s_takeCard: 
			System.out.println("s_takeCard..............");
			EnemyTD.dieOrder=1;
			break;
		case s_useCard:
			pay = true;
			payTime = 0;
			break;
		case s_fruitHelp:
			Rank.sender(this,order[1]);	
			Rank.changeTime=1;
			Rank.upgradeAll=true;
			EnemyTD.isCheckPath=true;
			System.out.println("..........Event s_fruitHelp........");
			return;
		case g_setPosXY:// 设置中心位置
			short[] posTemp = getArray(order[3]);
			Rank.posX = posTemp[0];//把屏幕的坐标对准地图某个点
			Rank.posY = posTemp[1];
			break;
		case g_initEnemys:// 初始敌人
			x = getInt(order[3]);
			int num = getInt(order[4]);//数量
			int path = getInt(order[5]);//路线
			Rank.addEnemy(x, num, path);
			break;
		case g_createEnemys://显示路径并让怪出来
			Rank.obtainEnemyMove = false;
			Rank.sender(this, order[1]);
			Rank.createEnemy();
			Rank.startBeginRun();
			return;
		case g_showMovePath:// 显示敌人的移动路径
			Rank.showStart();
			if(UI.pointPay&&GMessage.canSendAgian(0)){
				Rank.initPayPoint();
			}
			break;
		case g_showEnemyInfo:// 显示敌人信息 并 移动
			x = getInt(order[3]);
			// Case 1 has no break, so it also runs the last-wave steps of case 2; other values
			// skip the reminders, but the sounds below still play.
			switch (x) {
			case 0:
				if (!Rank.pause) {
					Rank.initBossRemind();
					Rank.bossOrStrongComing = true;
				}
				break;
			case 1:
				if (!Rank.pause) {
					Rank.initBossRemind();
					Rank.bossOrStrongComing = true;
				}
			case 2:
				Rank.initLastWaveRemind();
				Rank.bossOrStrongComing = true;
				break;
			}
			if(Engine.isChallengeMode()==false){
				Rank.isPalyBossCome = true;
				SSound.playSound(SSound.sound[SSound.BOSS_COME]);
			}
			SSound.playSound(SSound.sound[SSound.BOSS_REMIND]);
			break;
		case g_run:
			Rank.sender(this,order[1]);
			Rank.showEnemy = true;
			Rank.running = true;
			Rank.initChangeRank();
			System.out.println("g_run");
			return;
		case g_rankEnd:
			Rank.rankEnd = true;
			break;
		case g_showTower:
			x=getInt(order[3]);
			Rank.initShowTower(x);
			
			break;
		case g_createTower:
			x=getInt(order[3]);
			short[]posArray=getArray(order[4]);
			Rank.createSomeTower(x, posArray);
			break;
			
		case t_setButtonVisible:
			boolean visible = getBool(order[3]);
			short[] visibleInfo = getArray(order[4]);
			// Every button whose id appears in the list gets the flag; listed ids that match no
			// button are ignored.
			for (int i = 0; i < UI.getButtonSize(); i++) {
				for (int j = 0; j < visibleInfo.length; j++) {
					if (UI.getButton(i).id == visibleInfo[j]) {
						UI.getButton(i).visible = visible;
					}
				}
			}
			break;
		case t_showDialogueHead:
			Rank.showHead=getBool(order[3]);
			break;
		case t_showDialogue://设置对话相关
			Rank.dialogueIndex=(byte)(getInt(order[3]));
			short[] infoDialogue=getArray(order[4]);
			// infoDialogue needs at least six entries: the position, then four values for the
			// first system button.
			Rank.dialoguePos[0]=infoDialogue[0];
			Rank.dialoguePos[1]=infoDialogue[1];
			Engine.sysBn[0].init(0, infoDialogue[2], infoDialogue[3], infoDialogue[4], infoDialogue[5], 0);
			break;
		case t_gesture:
			Rank.gestureType=(byte)getInt(order[3]);// up = 0;right = 1; down = 2;left = 3;
			short[]gestrueInfo = getArray(order[4]);
			// Copies as many entries as Rank.gesturePos holds, so the operand array must have at
			// least that many.
			for (int i = 0; i < Rank.gesturePos.length; i++) {
				Rank.gesturePos[i] = gestrueInfo[i];
			}
			Rank.isGesture=true;
			Rank.gestureIndex=0;
			break;
		case t_checkCreate:
			Rank.towerName = getString(order[3]);
			Rank.createPos=getArray(order[4]);	
			Rank.isCheckCreated=true;
			Rank.sender(this, order[1]);
			return;
		case t_setCreatePiont:
			short[]someInfo = getArray(order[3]);
			int pointCount = someInfo.length / 2;
			break;
		case t_showLabel:
			Rank.isDrawLabel=getBool(order[3]);
			Rank.labelIndex=(byte)getInt(order[4]);
			break;
		case t_checkReleated:
			Rank.releasedButtonId = (short) getInt(order[3]);
			Rank.checkReleased = true;
			Rank.sender(this, order[1]);
			return;
		case t_addRes:
			short[] resInfo=getArray(order[3]);
			// Money is replaced by entry 0, while entry 2 is added to home HP and capped; entry 1
			// is not read. E.g. HP 8, entry 2 of 5 and max 10 give 10.
			Rank.money=resInfo[0];
			Rank.curHomeHp+=resInfo[2];
			Rank.curHomeHp=Math.min(Rank.curHomeHp, Rank.homeHpMax);
			break;
		case t_setButtonHold:
			boolean hold =getBool(order[3]);
			short[] holdInfo = getArray(order[4]);
			for (int i = 0; i < UI.getButtonSize(); i++) {
				for (int j = 0; j < holdInfo.length; j++) {
					if (UI.getButton(i).id == holdInfo[j]) {
						UI.getButton(i).isHold = hold;
					}
				}
			}
			break;
		case t_setSelectPos:
			
			Rank.appoint = new short[2];
			Rank.appoint = getArray(order[3]);
			// An appointed position of (0,0) means none and is stored as null.
			if (Rank.appoint[0] == 0 && Rank.appoint[1] == 0) {
				Rank.appoint = null;
			}
			break;
		case t_checkSelected:
			Rank.checkSelected = true;
			Rank.sender(this, order[1]);
			return;
		case t_checkRes:
			Rank.isCheckRes=true;
			Rank.res[0] =(short) getInt(order[3]);
			Rank.res[1] =(short) getInt(order[4]);
			Rank.res[2] =(short) getInt(order[5]);
			Rank.sender(this, order[1]);
			return;
		case t_setSoldier:
			int soldierId=getInt(order[3]);
			int activeStatus=getInt(order[4]);
			Engine.soldierActivateStatus[soldierId]=(byte)activeStatus;
			break;
		case t_teach:
			int mapIndex=getInt(order[3]);
			int teachIndex=getInt(order[4]);
			Rank.initTeach(mapIndex, teachIndex);
			Rank.sender(this, order[1]);
			return;
		}
		setEnd(order[1]);
	}

	/**
	 * Stores the target in static fields and raises isChangeMap; the map change itself happens in
	 * changeMap.
	 */
	public static void toMap(int id, int x, int y, int direction) {
		mapID = id;
		posX = x;
		posY = y;
		dir = direction;
		isChangeMap = true;
	}

	public static void changeMap() {
		Engine.setRankEnd(mapID);
	}

	private int getCommand(short[] script) {
		return getOrder(script[2]);
	}

	/**
	 * Advances the tree one pass without the script-variable and condition checks of run; returns
	 * true once the root group has ended, so a caller can repeat it until then.
	 */
	public boolean runInitEvent() {
		runOrder(vRoot);
		return Variable.getIntValue(((String) vRoot.elementAt(1))) == ORDER_END;
	}
}
