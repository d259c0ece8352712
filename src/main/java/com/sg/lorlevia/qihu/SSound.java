/*
 * Static audio manager over one libGDX AssetManager. Tracks and sound effects are loaded
 * synchronously on first use and cached: music in musicPools under "sound/"+name, effects in
 * soundPool under the bare name. One current track, held in music, is what the play, stop, volume,
 * silence, pause and resume calls act on. One-shot effects requested through playSound are queued,
 * and playAllSound plays and empties that queue. Looping effects are recorded by instance id in
 * loopSound so that volume changes, pause and resume reach each recorded loop, and clear()
 * releases everything.
 */
package com.sg.lorlevia.qihu;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class SSound{
	//声音与音乐的资源路径
	private final static String FILE_PATH_SOUND = "sound/";
	//当前播放的音乐名
	public static String sName;
	/**
	 * Both volumes stay within 0..1 because the setters clamp them, and each play call reads the
	 * current value.
	 */
	static float volume_music = 1f;
 	static float volume_sound = 1f;
	
	/**
	 * silence_sound blocks new effect playback; silence_music keeps resume from restarting the
	 * track.
	 */
	static boolean silence_music = false;
	static boolean silence_sound = false;
	
	// sound
	static String[] sounds = { 
							"boss_come.ogg",
							"boss_dead.mp3",
							"boss_remind.ogg",
							"boss.ogg",
							"button.mp3",
							"changebody.ogg",
							"dead.ogg",
							"droptower.ogg",
							"entermenu.ogg",
							"fail.ogg",
							"fly_dead.ogg",
							"hurthome.ogg",
							"joinsoilder.ogg",
							"readygo.ogg",
							"sell.ogg",
							"showcard.ogg",
							"teachopen.ogg",
							"towermenu.mp3",
							"update.ogg",
							"win.ogg",
							"xiaoguowu.ogg",
							"dizzy.ogg" ,
							"hit_douzi.ogg",
							"hit_firenova.ogg",
							"hit_nova.ogg",
							"hit_sanyecao.mp3",
							"hit.mp3",
							"sound_bingwandou.mp3",
							"sound_dianji.ogg",
							"sound_duochongjian.mp3",
							"sound_jiguang.ogg",
							"sound_lajiao.ogg",
							"sound_mogu.mp3",
							"sound_sanyecao.ogg",
							"sound_wandou.ogg",
							"sound_yumi.ogg"
	
	};
	/**
	 * Keyed by full asset path, e.g. "sound/boss.ogg", unlike soundPool, which uses the bare file
	 * name.
	 */
	static HashMap<String, Music> musicPools = new HashMap<String, Music>();// 音乐资源
	private static HashMap<String, Sound> soundPool = new HashMap<String, Sound>();// 声音资源池
	/**
	 * Maps each id returned by Sound.loop to its effect name; entries are removed only by clear().
	 */
	private static HashMap<Long, String> loopSound = new HashMap<Long, String>();// 循环播放的声音
	static AssetManager assetManager = new AssetManager();

	// 当前周期需要播放的声音名
	private static Vector<String> soundNameStrings = new Vector<String>();
	
	/**
	 * Null until loadMusic runs and again after stopMusic or clear, and while null playMusic()
	 * does nothing.
	 */
	private static Music music;
	
	/*
	 * <p>声音资源的索引</p>
	 */	
	public final static int BOSS_COME = 0;
	/**
	 * Each index is the position of its file in sounds, e.g. SOUND_YUMI = 35 is sounds[35],
	 * "sound_yumi.ogg", so the two must stay aligned.
	 */
	public final static int BOSS_DEAD = 1;
	public final static int BOSS_REMIND = 2;
	public final static int BOSS = 3;
	public final static int BUTTON = 4;
	public final static int CHANGEBODY = 5;
	public final static int DEAD = 6;
	public final static int DROPTOWER = 7;
	public final static int ENTERMENU = 8;
	public final static int FAIL = 9;
	public final static int FLY_DAED = 10;
	public final static int HURTHOME = 11;
	public final static int JOINSOILDER = 12;
	public final static int READYGO = 13;
	public final static int SELL = 14;
	public final static int SHOWCARD = 15;	
	public final static int TEACHOPEN = 16;
	public final static int TOWERMENU = 17;
	public final static int UPDATE = 18;
	public final static int WIN = 19;
	public final static int XIAOGUOWU = 20;
	public final static int DIZZY = 21;
	public final static int HIT_DOUZI = 22;
	public final static int HIT_FIRENOVA = 23;
	public final static int HIT_NOVA = 24;
	public final static int HIT_SANYECAO = 25;
	public final static int HIT = 26;
	public final static int SOUND_BINGWANDOU = 27;	
	public final static int SOUND_DIANJI = 28;
	public final static int SOUND_DUOCHONGJIAN = 29;
	public final static int SOUND_JIGUANG = 30;
	public final static int SOUND_LAJIAO = 31;
	public final static int SOUND_MOGU = 32;	
	public final static int SOUND_SANYECAO = 33;
	public final static int SOUND_WANDOU = 34;
	public final static int SOUND_YUMI = 35;	
	
	// 预加载的声音
	static String[] sound = { 
							"boss_come.ogg",
							"boss_dead.mp3",
							"boss_remind.ogg",
							"boss.ogg",
							"button.mp3",
							"changebody.ogg",
							"dead.ogg",
							"droptower.ogg",
							"entermenu.ogg",
							"fail.ogg",
							"fly_dead.ogg",
							"hurthome.ogg",
							"joinsoilder.ogg",
							"readygo.ogg",
							"sell.ogg",
							"showcard.ogg",
							"teachopen.ogg",
							"towermenu.mp3",
							"update.ogg",
							"win.ogg",
							"xiaoguowu.ogg",
							"build.ogg",
							"baozha.ogg",
							"sound_jiguang.ogg",
							"sound_dianji.ogg",
							"hit_sanyecao.mp3",
							"sound_yumi.ogg"};
	/*
	 * <p>加载音乐资源</p>
	 */
	public static void loadMusic(String soundName) {
		String fileName = FILE_PATH_SOUND + soundName;

		// The track becomes current whether it was already pooled or not; only a pool miss goes
		// through the asset manager.
		music = musicPools.get(fileName);
		if (music == null) {
			assetManager.load(fileName, Music.class);
			// Blocks until the load completes, so get() below returns the asset at once.
			assetManager.finishLoading();
			musicPools.put(fileName, assetManager.get(fileName, Music.class));
			music = musicPools.get(fileName);
		}

	}

	/*
	 * <p>取得已经读入资源管理器的音乐名字</p>
	 */
	@SuppressWarnings("unchecked")
	public static <T> String getNameAsRes(T res) {
		// Returns null for an object the asset manager does not hold, which unloadMusic checks
		// before unloading.
		return assetManager.getAssetFileName(res);
	}

	/*
	 * <p>释放音乐资源</p>
	 */
	@SuppressWarnings("rawtypes")
	public static void unloadMusic() {
		// Unloads each pooled track but leaves musicPools and music as they are; clear() empties
		// them afterwards.
		Collection<Music> c = musicPools.values();
		Iterator ite = c.iterator();
		while (ite.hasNext()) {
			Object m = ite.next();
			if(getNameAsRes(m)!=null)
				assetManager.unload(getNameAsRes(m));
		}
	}

	/*
	 * <p>播放音乐</p>
	 */
	public static void playMusic(String soundName) {
		sName = soundName;
		loadMusic(soundName);
		playMusic();
	}

	/*
	 * <p>播放音乐</p>
	 */
	public static void playMusic() {
		// Volume is reapplied on each start, so a change made while no track was current takes
		// effect here; after pause() this call resumes the track.
		if (music != null) {
			music.setVolume(volume_music);
			music.setLooping(true);
			music.play();
		}
	}

	/*
	 * <p>停止音乐</p>
	 */
	public static void stopMusic() {
		if (music != null) {
			music.stop();
			// The track stays in musicPools, and the next playMusic(String) makes it current
			// again.
			music=null;
		}

	}

	/*
	 * <p>切换所有声音,停止或播放</p>
	 */
	public static void reverseMusic() {
		// Both flags are set to true before the test, so this call mutes: both volumes go to 0,
		// including every recorded loop, and new effects are blocked.
		silence_music = true;
		silence_sound = true;
		if (silence_music) {
			setSoundVolume(0);
			setMusicVolume(0);
		} else {
			setSoundVolume(1.0f);
			setMusicVolume(1.0f);
		}

	}

	/*
	 * <p>切换所有声音,停止或播放</p>
	 */
	public static void reverseSound() {
		// Clears both silence flags and restores full volume, but does not restart a track stopped
		// by setMusicSilence.
		silence_sound = false;
		silence_music = false;
		setMusicVolume(1.0f);
		setSoundVolume(1.0f);
	}

	/*
	 * <p>设置音乐音量</p>
	 */
	public static float setMusicVolume(float volume) {
		// Clamps to 0..1, e.g. 1.4 gives 1 and -0.3 gives 0, and returns the clamped value.
		volume_music = Math.max(0f, volume);//最小值
		volume_music = Math.min(volume_music, 1f);//最大值
		if (music != null) {
			music.setVolume(volume_music);
			System.out.println("设置音乐音量:"+volume_music);
		}
		return volume_music;
	}

	/*
	 * <p>得到音乐音量</p>
	 */
	public float getMusicVolume() {

		return volume_music;
	}

	/*
	 * <p>设置音乐静音</p>
	 */
	public static void setMusicSilence(boolean isSilence) {
		// Muting stops the current track; unmuting starts it again through playMusic(), looping.
		silence_music = isSilence;
		if (music != null) {
			if (silence_music) {
				music.stop();
			} else {
				playMusic();
			}
		}
	}

	/*
	 * <p>加载声音资源</p>
	 */
	// 加载声音资源
	public static void loadSound(String soundName) {
		// The folder prefix is added only for the asset manager, so callers pass bare names such
		// as "hit.mp3".
		String fileName = FILE_PATH_SOUND + soundName;

		Sound sound = soundPool.get(soundName);
		if (sound == null) {
			assetManager.load(fileName, Sound.class);
			assetManager.finishLoading();
			soundPool.put(soundName,
					assetManager.get(fileName, Sound.class));
		}

	}

	/*
	 * <p>播放声音</p>
	 */
	// 播放声音
	public static void playSound(String soundName) {
		
		// A name not yet pooled is only loaded on this call, not queued, so it first sounds on the
		// next request; a name already queued this cycle is not added twice.
		if (soundPool.get(soundName) == null) {
			System.out.println("加载音效 soundName："+soundName);
			loadSound(soundName);
		} else {
			if (!soundNameStrings.contains(soundName))
				soundNameStrings.add(soundName);
		}
	}
	// 统一播放声音
	public static void playAllSound() {
	
		// Plays each queued name once at the current sound volume, unless sound is silenced, then
		// empties the queue.
		for (int i = 0; i < soundNameStrings.size(); i++) {
	
			String soundName = soundNameStrings.elementAt(i);
			
			Sound sound = soundPool.get(soundName);
			// Silenced names are still dequeued below, so they do not play later when sound is
			// turned back on.
			if (!silence_sound)
				sound.play(volume_sound);
		}
	
		soundNameStrings.removeAllElements();
	
	}
	public static long playSound2(String soundName) {
		// Returns the instance id, or -1 when sound is silenced or the name had to be loaded
		// first; the name is also queued, so a following playAllSound plays it again.
		long id = -1 ;
		if (!silence_sound){
			
			if (soundPool.get(soundName) == null) {
				
				loadSound(soundName);
				
			} else {
				
				if (!soundNameStrings.contains(soundName))
					
					soundNameStrings.add(soundName);

				Sound sound = soundPool.get(soundName);
				id = sound.play(volume_sound);
			}
		}
		return id;
	}
	
	// 声音循环播放
	public static long playLoopSound(String soundName) {
		long id;
		
		if (silence_sound) {
			id = -1;
		} else {
			
			// The name must already be pooled, e.g. through loadAllSound; recording the id lets
			// setSoundVolume, pause and resume adjust this loop.
			Sound sound = soundPool.get(soundName);
			id = sound.loop(volume_sound);
			loopSound.put(id, soundName);
			
		}

		return id;
	}

	public static void stopSound() {
		// Stops every instance of every pooled effect, loops included; loopSound keeps its ids.
		Collection<Sound> audioClips = soundPool.values();
		Iterator<Sound> iterator = audioClips.iterator();
		while (iterator.hasNext()) {
			Sound audioClip = iterator.next();
			audioClip.stop();
		}

	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void unloadSound() {
		Collection<Sound> c = soundPool.values();
		Iterator ite = c.iterator();
		while (ite.hasNext()) {
			// Unloads each pooled effect by its asset path; soundPool itself is emptied only by
			// clear().
			assetManager.unload(getNameAsRes(ite.next()));
		}
	}

	public static void stopSound(String soundName) {
		// Stops all instances of this effect; the name must be pooled.
		Sound sound = soundPool.get(soundName);
		sound.stop();
	}

	/*
	 * <p>设置声音音量</p>
	 */
	public static float setSoundVolume(float volume) {
	
		// Clamped like setMusicVolume; only recorded loops change here, and one-shot effects take
		// the value on their next play.
		volume_sound = Math.max(0f, volume);//最小值
		volume_sound = Math.min(volume_sound, 1f);//最大值
		
		Iterator<Map.Entry<Long, String>> iterator = loopSound.entrySet()
				.iterator();
	
		while (iterator.hasNext()) {
			Map.Entry<Long, java.lang.String> entry = iterator.next();
			Sound sound = soundPool.get(entry.getValue());

			sound.setVolume(entry.getKey(), volume_sound);
		}
	
		
		return volume_sound;
	}
	/*
	 * <p>得到声音的音量</p>
	 */
	public float getSoundVolume() {

		return volume_sound;
	}

	/*
	 * <p>设置声音静音</p>
	 */
	public static void setSoundSilence(boolean isSilence) {
		// Muting stops everything at once; unmuting restarts nothing, and later play calls start
		// new instances.
		silence_sound = isSilence;
		if (silence_sound) {
			stopSound();
		}
	}
	/*
	 * <p>暂停音效，音乐</p>
	 */
	public static void pause(){
		// Loops are muted only when a track is current, by setting their volume to 0 rather than
		// pausing, so resume can restore them by id.
		if(music!=null){
			music.pause();
			Iterator<Map.Entry<Long, String>> iterator = loopSound.entrySet()
					.iterator();
		
			while (iterator.hasNext()) {
				Map.Entry<Long, java.lang.String> entry = iterator.next();
				Sound sound = soundPool.get(entry.getValue());
				sound.setVolume(entry.getKey(), 0);
			}
			
		}
	}
	/*
	 * <p>恢复音效，音乐</p>
	 */
	public static void resume(){
		// Restores looping sounds to volume_sound, undoing the mute applied by pause(). Silenced
		// music stays off.
		if (!silence_music)
			playMusic();
		Iterator<Map.Entry<Long, String>> iterator = loopSound.entrySet()
				.iterator();
	
		while (iterator.hasNext()) {
			Map.Entry<Long, java.lang.String> entry = iterator.next();
			Sound sound = soundPool.get(entry.getValue());
			sound.setVolume(entry.getKey(), volume_sound);
		}

	}
	/*
	 * <p>清除资源</p>
	 */
	public static void clear() {
		// unloadMusic and unloadSound walk the pools, so they run before the maps are cleared, and
		// effects are stopped before their assets are unloaded.
		unloadMusic();
		stopSound();
		unloadSound();
		musicPools.clear();
		soundPool.clear();
		loopSound.clear();
		soundNameStrings.clear();
		music=null;
		System.out.println("释放声音资源");
		
	}
	
	/*
	 * <p>加载所有声音文件</p>
	 */
	public static void loadAllSound() {
		// Walks the preload list sound, not sounds, which the index constants follow, e.g.
		// sound[21] is "build.ogg" but sounds[21] is "dizzy.ogg".
		for (int i = 0; i < sound.length; i++) {
			loadSound(sound[i]);
		}
	}
	
	
	
	
}
