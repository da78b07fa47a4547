/*
 * Keeps a static playlist and a current track. Each construction adds one streamed track and makes
 * the first list entry current; loopTrack stops the current track before looping the chosen entry.
 */
import java.util.ArrayList;

import org.newdawn.slick.Music;
import org.newdawn.slick.SlickException;

public class MusicManager {
	
	static ArrayList<Music> playList = new ArrayList<Music>();
	static Music currentMusic;
	
	public MusicManager(){
		try {
			playList.add(new Music("music1.ogg",true));
		} catch (SlickException e) {
			e.printStackTrace();
		}
		currentMusic = playList.get(0);
	}

	/**
	 * num indexes the shared static list, which gains one entry per constructor call.
	 */
	public static void loopTrack(int num){
		if(currentMusic != null){
			stopMusic();
		}
		currentMusic =	playList.get(num);
		currentMusic.loop();
	}
	
	public static void stopMusic(){
		currentMusic.stop();
	}
	
	public static void startMusic(){
		currentMusic.loop();
	}

}
