/*
 * Singleton front for game audio, playing libGDX Sound and Music objects obtained from
 * CacheManager and obeying music and sound switches that start from GameData. It keeps a list of
 * the music paths it has started, so they can be stopped or unloaded in bulk, and it tracks one
 * background track on its own. Unloading a path from CacheManager means the next getMusic for that
 * path loads a fresh Music object. The toggle methods write the switches back to GameData, while
 * the plain setters only change the in-memory flags.
 */
package indi.alias.game.kidsbus;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import df.util.Util;
import df.util.type.LogUtil;
import df.util.type.StringUtil;

import indi.alias.game.kidsbus.model.GameData;

import java.util.ArrayList;
import java.util.List;

public class AudioManager {
    public static final String TAG = Util.toTAG(AudioManager.class);
    /**
     * These are read when the eager singleton is built, at class initialisation, so GameData must
     * be readable before AudioManager is first used.
     */
    private boolean musicEnabled = GameData.getMusicEnabled();
    private boolean soundEnabled = GameData.getSoundEnabled();
    private List<String> playingMusicPathList = new ArrayList<>();
    private Music currentBackgroundMusic;
    private String currentBackgroundMusicPath;
    private static AudioManager ourInstance = new AudioManager();

    public static AudioManager getInstance() {
        return ourInstance;
    }

    private AudioManager() {
    }

    public void playSound(String soundPath) {
        if (!soundEnabled) {
            return;
        }

        // CacheManager loads a sound synchronously on first use and returns the cached one after
        // that.
        Sound sound = CacheManager.getInstance().getSound(soundPath);
        if (sound != null) {
            LogUtil.d(TAG, "playSound path:", soundPath);
            sound.play();
        }
    }


    public void playBackgroundMusic(String musicPath) {
        // The previous background track is stopped, unloaded and removed from the list before the
        // new one starts, so only one background track stays loaded.
        if (currentBackgroundMusic != null) {
            currentBackgroundMusic.stop();
            CacheManager.getInstance().unload(currentBackgroundMusicPath);
            playingMusicPathList.remove(currentBackgroundMusicPath);
        }
        // When music is off, playMusic only sets looping, yet the track is still recorded as
        // current below. This lets toggleMusic or setMusicEnabled start it later, and it then
        // loops.
        playMusic(musicPath, true, 0.3f, null);
        currentBackgroundMusic = CacheManager.getInstance().getMusic(musicPath);
        currentBackgroundMusicPath = musicPath;
    }

    public void pauseMusic(String musicPath) {
        Music music = CacheManager.getInstance().getMusic(musicPath);
        if (music != null) {
            music.pause();
        }
    }

    public void stopMusic(String musicPath) {
        stopMusic(musicPath, true);
    }

    public void stopMusic(String musicPath, boolean unload) {
        // getMusic loads a track that is not cached, so calling this on a path never played leaves
        // it loaded but not playing, and nothing is unloaded.
        Music music = CacheManager.getInstance().getMusic(musicPath);
        // A track that still plays after music was switched off is stopped too.
        if (music == null) {
            return;
        }

        // Only a playing track is stopped and unloaded; a paused one stays loaded and stays in the
        // list.
        if (music.isPlaying()) {
            music.stop();
            String path = null;
            for (String playingPath : playingMusicPathList) {
                if (StringUtil.equals(playingPath, musicPath)) {
                    path = playingPath;
                    break;
                }
            }
            // The path is unloaded only when it is in the playing list and the caller asked for
            // unloading.
            if (!StringUtil.empty(path) && unload) {
                LogUtil.d(TAG, "stopMusic and unload music, path:", path);
                CacheManager.getInstance().unload(path);
                playingMusicPathList.remove(path);
            }
        }
    }

    public void stopAllMusics(boolean ignoreBackground) {
        // Paths to remove are collected first and removed after the loop, since removing from the
        // list while iterating it would fail. The assets stay loaded in CacheManager. With
        // ignoreBackground set, the background track is spared by an identity comparison.
        List<String> rmList = new ArrayList<>();
        for (String playingPath : playingMusicPathList) {
            Music music = CacheManager.getInstance().getMusic(playingPath);
            if (music != null) {
                if (!ignoreBackground || music != currentBackgroundMusic) {
                    if (music.isPlaying()) {
                        music.stop();
                    }
                    rmList.add(playingPath);
                }
            }
        }
        playingMusicPathList.removeAll(rmList);
    }

    /**
     * Same walk as stopAllMusics, but each chosen track is also unloaded from CacheManager.
     */
    public void disposeAllMusics(boolean ignoreBackground) {
        synchronized (playingMusicPathList) {
            LogUtil.d(TAG, "disposeAllMusics ignoreBackground:", ignoreBackground, ", playingMusicPathList size:", playingMusicPathList.size());
            List<String> rmList = new ArrayList<>();
            for (String playingPath : playingMusicPathList) {
                Music music = CacheManager.getInstance().getMusic(playingPath);
                if (music != null) {
                    if (!ignoreBackground || music != currentBackgroundMusic) {
                        if (music.isPlaying()) {
                            music.stop();
                        }
                        LogUtil.d(TAG, "disposeAllMusics path:", playingPath);
                        CacheManager.getInstance().unload(playingPath);
                        rmList.add(playingPath);
                    }
                }
            }
            playingMusicPathList.removeAll(rmList);
        }
    }

    public void playMusic(String musicPath, boolean isLoop) {
        playMusic(musicPath, isLoop, null);
    }

    public void playAndDisposeMusic(String musicPath) {
        // The track plays once, and on completion its asset is unloaded and its path removed from
        // the list. The listener is only attached when playMusic really starts the track, that is,
        // when music is on and the track was not already playing.
        playMusic(musicPath, false, new Music.OnCompletionListener() {
            @Override
            public void onCompletion(Music music) {
                LogUtil.d(TAG, "playAndDisposeMusic onCompletion path:", musicPath);
                CacheManager.getInstance().unload(musicPath);
                playingMusicPathList.remove(musicPath);
            }
        });
    }

    public void disposeMusic(String musicPath) {
        Music music = CacheManager.getInstance().getMusic(musicPath);
        if (music == null) {
            return;
        }

        if (music.isPlaying()) {
            music.stop();
        }
        // Besides disposing the Music object, this unloads the path and drops it from the list,
        // whether or not the path was listed.
        music.dispose();
        LogUtil.d(TAG, "disposeMusic onCompletion path:", musicPath);
        CacheManager.getInstance().unload(musicPath);
        playingMusicPathList.remove(musicPath);
    }

    public void playMusic(String musicPath, boolean isLoop, Music.OnCompletionListener onCompletionListener) {
        playMusic(musicPath, isLoop, 1f, onCompletionListener);
    }

    /**
     * Does nothing for a track that is already playing. When music is off it sets looping only, so
     * the path is not added to the list. A path is listed once at most, however often it is
     * played.
     */
    public void playMusic(String musicPath, boolean isLoop, float volume, Music.OnCompletionListener onCompletionListener) {
        Music music = CacheManager.getInstance().getMusic(musicPath);
        LogUtil.d(TAG, "playMusic path:" + musicPath + ", loop:" + isLoop + ", isPlaying:" + (music == null ? false : music.isPlaying()));
        if (music != null && !music.isPlaying()) {
            music.setLooping(isLoop);
            if (musicEnabled) {
                music.setVolume(volume);
                music.setOnCompletionListener(onCompletionListener);
                music.play();
                if (!containsInPlayingList(musicPath)) {
                    LogUtil.d(TAG, "play music add playing music path:", musicPath);
                    playingMusicPathList.add(musicPath);
                }
            }
        }
    }

    private boolean containsInPlayingList(String path) {
        boolean contains = false;
        for (String playingPath : playingMusicPathList) {
            if (StringUtil.equals(playingPath, path)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Switching off stops only the background track, while other listed tracks keep playing.
     * Switching on plays the background track again, from its start after the stop. Each switch is
     * saved to GameData.
     */
    public void toggleMusic() {
        if (musicEnabled) {
            offMusic();
            GameData.setMusicEnabled(false);
            musicEnabled = false;
        } else {
            if (currentBackgroundMusic != null) {
                currentBackgroundMusic.play();
            }
            GameData.setMusicEnabled(true);
            musicEnabled = true;
        }
    }

    public void toggleSound() {
        if (soundEnabled) {
            soundEnabled = false;
            GameData.setSoundEnabled(false);
        } else {
            soundEnabled = true;
            GameData.setSoundEnabled(true);
        }
    }

    public void offMusic() {
        if (currentBackgroundMusic != null) {
            currentBackgroundMusic.stop();
        }
    }

    public boolean isMusicEnabled() {
        return musicEnabled;
    }

    /**
     * Same effect on the background track as toggleMusic, but the choice is not saved to GameData.
     */
    public void setMusicEnabled(boolean enabled) {
        musicEnabled = enabled;
        if (musicEnabled) {
            if (currentBackgroundMusic != null) {
                currentBackgroundMusic.play();
            }
        } else {
            offMusic();
        }

    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }
}
