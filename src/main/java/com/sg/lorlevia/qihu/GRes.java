/*
 * Static helpers that turn asset names into libGDX file handles, streams, textures, atlases,
 * fonts, sounds and music. Reads always come from internal (bundled) storage, and writes go to
 * local storage. Most loaders put a fixed subdirectory in front of the given name. Each loaded
 * object is returned to the caller, who owns it and must dispose it, since nothing is cached here.
 * One AssetManager is created when the class loads and is shared through getAssetManager.
 */
package com.sg.lorlevia.qihu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class GRes
{
	/**
	 * Package-private so other classes in the package can build image paths; the remaining
	 * prefixes below are private to the loaders in this class.
	 */
	final static String FILE_PATH_TEXTURE	= "imgPack/"; // 图片资源目录
	private final static String FILE_PATH_TEXTURE_ATLAS = "texture/pack/",
			FILE_PATH_FONT = "font/",
			FILE_PATH_PARTICLE = "particle/",
			FILE_PATH_SOUND = "sound/";

	/**
	 * Created once when the class loads; every caller of getAssetManager gets this same instance,
	 * and this class never clears or disposes it.
	 */
	private static AssetManager assetManager = new AssetManager();

	/** 返回一路径指定的InputStream */
	public static InputStream openInputStream(String path) {
		FileHandle f = openFileHandle(path);
		return f != null ? f.read() : null;
	}

	/** 返回一路径指定的OutputStream */
	public static OutputStream openOutputStream(String path) {
		// Local storage is the app's writable area; write(true) appends, so repeated opens add to
		// the end of the file instead of truncating it.
		FileHandle f = Gdx.files.local(path);
		return f != null ? f.write(true) : null;
	}

	public static FileHandle openFileHandle(String path) {
		return Gdx.files.internal(path);
	}

	/**
	 * Copies data by reading it back through a stream into a buffer that doubles whenever it
	 * fills, then trims the buffer to the count read. A non-empty input gives a copy of the same
	 * length, while an empty input returns null rather than an empty array.
	 */
	public static byte[] parseBytes(byte[] data) {
        int length = data.length;

        if (length == 0) {
            return null;
        } else {
            int size;
            byte[] bytes = new byte[(size = length)];

            InputStream in = new ByteArrayInputStream(data);
            try {
                // From here on size counts the bytes read so far, not the buffer capacity.
                size = 0;

                while (true) {
                    int s;
                    // Each read fills only the unused tail of the buffer; -1 means the input is
                    // exhausted.
                    if ((s = in.read(bytes, size, bytes.length - size)) == -1) {
                        break;
                    }

                    // Once the buffer is full, one more byte is probed. If it exists, capacity
                    // doubles and the byte is stored; otherwise reading stops. With 4 bytes of
                    // input, the 4-slot buffer fills, the probe returns -1, and size ends at 4.
                    if ((size += s) == bytes.length) {
                        int b;
                        if ((b = in.read()) != -1) {
                            byte[] temp = new byte[bytes.length << 1];
                            System.arraycopy(bytes, 0, temp, 0, size);
                            bytes = temp;

                            bytes[size++] = (byte) b;
                        } else {
                            break;
                        }
                    }
                }
            } catch (IOException ioe) {

            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ioe) {

                    }
                }
            }

            // resize buffer
            if (size < bytes.length) {
                // Trims to the exact count read; for example, 9 bytes read into a buffer grown to
                // 16 gives a 9-byte result.
                byte[] temp = new byte[size];
                System.arraycopy(bytes, 0, temp, 0, size);
                bytes = temp;
            }

            return bytes;
        }
	}

	public static String getParticlePath(String particleDirectory) {
		// For example, "fire" becomes "particle/fire.p".
		return FILE_PATH_PARTICLE + particleDirectory + ".p";
	}

	/**
	 * Decodes encoded image bytes into a Pixmap, uploads it as a texture, and frees the Pixmap
	 * straight away because the texture keeps its own copy. Linear filtering smooths the texture
	 * when it is drawn scaled.
	 */
	public static Texture decodeByteArrayToTexture(String name, int id, byte[] imageData) {
		Pixmap pixmap = new Pixmap(imageData, 0, imageData.length);
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}

	public static Texture loadTexture(String textureName) {
		// textureName is used as the full internal path with no directory prefix, unlike the
		// loaders below.
		Texture texture = new Texture(openFileHandle(textureName));
		return texture;
	}

	public static TextureAtlas loadTextureAtlas(String packName) {
		// The true flag flips regions vertically, the same way the fonts below are flipped, so
		// atlas images and text share one orientation.
		TextureAtlas atlas = new TextureAtlas(openFileHandle(FILE_PATH_TEXTURE_ATLAS + packName), true);
		return atlas;
	}

	public static BitmapFont loadFont(String fontName) {
		BitmapFont font = new BitmapFont(openFileHandle(FILE_PATH_FONT + fontName), true);
		return font;
	}

	public static BitmapFont loadDefaultFont() {
		BitmapFont font = new BitmapFont(true);
		return font;
	}

	public static Sound loadSoundEffect(String soundName) {
		// A Sound is loaded fully into memory for short effects, while the Music loader below
		// streams the file, which suits long background tracks.
		Sound sound = Gdx.audio.newSound(openFileHandle(FILE_PATH_SOUND + soundName));
		return sound;
	}

	public static Music loadSBGMusic(String soundName) {
		Music music = Gdx.audio.newMusic(openFileHandle(FILE_PATH_SOUND + soundName));
		return music;
	}

	public static AssetManager getAssetManager() {
		return assetManager;
	}
}
