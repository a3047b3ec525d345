/*
 * Plays music and effects through MMAPI players built from resource bytes. playSound filters the
 * id, then selectSoundFile maps it to a file name and, as a side effect, sets sfxSlot. Ids 0 to 15
 * become .mid files and the others .wav. A non-looping request with a slot reuses a player loaded
 * by preloadSounds, and every other request replaces the single musicPlayer. stopPlayback acts on
 * whichever player sfxSlot selects, so its effect depends on the most recent selectSoundFile call.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Sound manager for playing background music and sound effects.
 * Handles MIDI and WAV playback via MMAPI.
 */
public final class SoundManager {

    // Current background music player
    private static Player musicPlayer;
    /**
     * Passed unchanged to VolumeControl.setLevel, since setVolume does no clamping. A value of
     * zero or below makes playSound return without playing anything.
     */
    private static int volume = 80;
    /**
     * Set by playSound and read by playFile to choose the loop count.
     */
    private static boolean looping;

    // Sound effect IDs
    public static final int BALL = 16;
    public static final int FOUL = 19;
    public static final int HIT_NORMAL = 22;
    public static final int OUT = 23;
    public static final int STRIKE = 29;

    private static int soundId;

    // Pre-loaded sound effect players
    private static Player[] sfxPlayers = new Player[5];
    // Which SFX slot to use (0=none)
    private static int sfxSlot;

    /**
     * Stop current playback.
     */
    public static void stopPlayback() {
        try {
            // A nonzero slot only stops and deallocates that effect player and leaves musicPlayer
            // playing. Deallocating returns the player to REALIZED so that playClip can prefetch
            // it again.
            if (sfxSlot != 0) {
                if (sfxPlayers[sfxSlot - 1] != null) {
                    sfxPlayers[sfxSlot - 1].stop();
                    sfxPlayers[sfxSlot - 1].deallocate();
                }
            } else {
                if (musicPlayer == null) {
                    return;
                }
                musicPlayer.stop();
                musicPlayer.close();
                musicPlayer = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Play a sound.
     * @param id Sound ID
     * @param loop Whether to loop
     */
    public static void playSound(int id, boolean loop) {
        if (volume <= 0) {
            return;
        }
        // Ids above 15 pass only for the five effects that have preloaded slots. All ids from 15
        // down pass this check.
        if (id > 15 && id != BALL && id != FOUL && id != HIT_NORMAL && id != OUT && id != STRIKE) {
            return;
        }
        looping = loop;
        // This call must come before the sfxSlot test because it is what sets sfxSlot.
        String file = selectSoundFile(id);
        // A looping request for a slot effect skips this branch and goes through musicPlayer. For
        // example, playSound(BALL, true) plays ball.wav as music.
        if (!looping && sfxSlot != 0) {
            // The value 200 is REALIZED and 300 is PREFETCHED, so a slot whose effect is still
            // STARTED is left alone rather than restarted, and so is a slot that could not be loaded.
            if (sfxPlayers[sfxSlot - 1] == null || sfxPlayers[sfxSlot - 1].getState() != Player.REALIZED && sfxPlayers[sfxSlot - 1].getState() != Player.PREFETCHED) {
                return;
            }
            playClip(file, false);
            return;
        }
        // A player that is still STARTED is left alone, so the new request is dropped. A track
        // replaces the old one only once that player has reached end of media and fallen back to
        // PREFETCHED, or has been closed.
        if (musicPlayer == null) {
            playFile(file);
        } else if (musicPlayer.getState() == Player.PREFETCHED || musicPlayer.getState() == Player.CLOSED) {
            playFile(file);
        }
    }

    /**
     * Play a sound file.
     */
    private static void playFile(String file) {
        int step = 0;
        try {
            stopPlayback();
            // The old player is closed here even when stopPlayback acted on an effect slot
            // instead, as happens for a looping slot effect.
            if (musicPlayer != null) {
                musicPlayer.close();
            }
            musicPlayer = createPlayer(file);
            musicPlayer.realize();
            musicPlayer.prefetch();
            // In MMAPI a loop count of -1 repeats without end.
            musicPlayer.setLoopCount(looping ? -1 : 1);
            // getControl returns null when the control is unsupported. The resulting
            // NullPointerException lands in the catch below.
            VolumeControl vc = (VolumeControl)(musicPlayer.getControl("VolumeControl"));
            vc.setLevel(volume);
            // The step value in the log line shows whether the failure came before start (0) or
            // during start (5), e.g. "Exception >menu.mid<5>...".
            step = 5;
            musicPlayer.start();
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Exception >").append(file).append("<").append(step).append(">").append(e.toString()).toString());
            stopPlayback();
        }
    }

    /**
     * Play a sound clip.
     */
    private static void playClip(String file, boolean recreate) {
        try {
            // This first deallocates the same slot player, moving it from PREFETCHED back to
            // REALIZED so the prefetch below reloads it.
            stopPlayback();
            // The recreate branch builds a fresh player from the file. The only call in this file
            // passes false.
            if (recreate) {
                sfxPlayers[sfxSlot - 1].close();
                sfxPlayers[sfxSlot - 1] = createPlayer(file);
                sfxPlayers[sfxSlot - 1].realize();
                sfxPlayers[sfxSlot - 1].prefetch();
                sfxPlayers[sfxSlot - 1].setLoopCount(1);
                VolumeControl vc = (VolumeControl)(sfxPlayers[sfxSlot - 1].getControl("VolumeControl"));
                vc.setLevel(volume);
                sfxPlayers[sfxSlot - 1].start();
            } else {
                // This reuses the player that preloadSounds left realized, so the file argument is
                // not used in this branch.
                sfxPlayers[sfxSlot - 1].prefetch();
                sfxPlayers[sfxSlot - 1].setLoopCount(1);
                VolumeControl vc = (VolumeControl)(sfxPlayers[sfxSlot - 1].getControl("VolumeControl"));
                vc.setLevel(volume);
                sfxPlayers[sfxSlot - 1].start();
            }
        } catch (Exception e) {
            stopPlayback();
        }
    }

    /**
     * Set volume.
     */
    public static void setVolume(int vol) {
        volume = vol;
    }

    /**
     * Get MIME type for file.
     */
    private static String getMimeType(String file) throws Exception {
        // Returns null for any suffix not listed here. selectSoundFile only ever produces .mid and
        // .wav names.
        String mime = null;
        if (file.endsWith("wav")) {
            mime = "audio/x-wav";
        } else if (file.endsWith("mid")) {
            mime = "audio/midi";
        } else if (file.endsWith("amr")) {
            mime = "audio/amr";
        } else if (file.endsWith("mp3")) {
            mime = "audio/mpeg";
        } else if (file.endsWith("mmf")) {
            mime = "audio/x-mmf";
        } else if (file.endsWith("qcp")) {
            mime = "audio/vnd.qcelp";
        }
        return mime;
    }

    /**
     * Select sound file by ID.
     */
    private static String selectSoundFile(int id) {
        String name = null;
        soundId = id;
        // sfxSlot is reset on every call, so it stays 0 except for the five slot ids. Slot n
        // refers to sfxPlayers[n - 1].
        sfxSlot = 0;

        switch (soundId) {
            case 0: name = "ending"; break;
            case 1: name = "fail"; break;
            case 2: name = "hr"; break;
            case 3: name = "menu"; break;
            case 4: name = "myleague"; break;
            case 5: name = "normal"; break;
            case 6: name = "player"; break;
            case 7: name = "s_win"; break;
            case 8: name = "sbatter"; break;
            case 9: name = "score"; break;
            case 10: name = "scoringpos"; break;
            case 11: name = "success"; break;
            case 12: name = "title"; break;
            case 13: name = "teamsel"; break;
            case 14: name = "up"; break;
            case 15: name = "win"; break;
            case BALL: name = "ball"; sfxSlot = 1; break;
            case 17: name = "bunt"; break;
            case 18: name = "fly"; break;
            case FOUL: name = "foul"; sfxSlot = 2; break;
            case 20: name = "hit_bad"; break;
            case 21: name = "hit_good"; break;
            case HIT_NORMAL: name = "hit_normal"; sfxSlot = 3; break;
            case OUT: name = "out"; sfxSlot = 4; break;
            case 24: name = "s_hit"; break;
            case 25: name = "s_swing"; break;
            case 26: name = "safe"; break;
            case 27: name = "sliding"; break;
            case 28: name = "spitcher"; break;
            case STRIKE: name = "strike"; sfxSlot = 5; break;
            case 30: name = "swing"; break;
            case 31: name = "throw"; break;
            case 32: name = "time"; break;
            case 33: name = "uk"; break;
            case 34: name = "wah"; break;
            case 35: name = "woo"; break;
        }

        // For example, id 3 gives "menu.mid", and id 29 gives "strike.wav" with sfxSlot 5.
        return (id <= 15) ? new StringBuffer().append(name).append(".mid").toString()
                                     : new StringBuffer().append(name).append(".wav").toString();
    }

    /**
     * Preload sound effects.
     */
    public static void preloadSounds() {
        try {
            // Each selectSoundFile call overwrites sfxSlot, so this method leaves it at 5. A later
            // stopPlayback then targets the STRIKE player until another sound is selected.
            sfxPlayers[0] = createPlayer(selectSoundFile(BALL));
            // Only realize is done here, and prefetch is left to playClip. If createPlayer
            // returned null, this throws, and the slots not yet filled stay null.
            sfxPlayers[0].realize();
            sfxPlayers[1] = createPlayer(selectSoundFile(FOUL));
            sfxPlayers[1].realize();
            sfxPlayers[2] = createPlayer(selectSoundFile(HIT_NORMAL));
            sfxPlayers[2].realize();
            sfxPlayers[3] = createPlayer(selectSoundFile(OUT));
            sfxPlayers[3].realize();
            sfxPlayers[4] = createPlayer(selectSoundFile(STRIKE));
            sfxPlayers[4].realize();
        } catch (Exception e) {
            stopPlayback();
        }
    }

    /**
     * Release preloaded sounds.
     */
    public static void releaseSounds() {
        // A slot that preloadSounds could not fill is left as it is.
        if (sfxPlayers[0] != null) {
            sfxPlayers[0].close();
        }
        // After release, playSound's null check makes effect requests return silently until
        // preloadSounds runs again.
        sfxPlayers[0] = null;
        if (sfxPlayers[1] != null) {
            sfxPlayers[1].close();
        }
        sfxPlayers[1] = null;
        if (sfxPlayers[2] != null) {
            sfxPlayers[2].close();
        }
        sfxPlayers[2] = null;
        if (sfxPlayers[3] != null) {
            sfxPlayers[3].close();
        }
        sfxPlayers[3] = null;
        if (sfxPlayers[4] != null) {
            sfxPlayers[4].close();
        }
        sfxPlayers[4] = null;
    }

    /**
     * Create a player for a sound file.
     */
    private static Player createPlayer(String file) {
        Player player = null;
        try {
            byte[] data = MathUtil.readResource(new StringBuffer().append("/").append(file).toString());
            player = Manager.createPlayer(new ByteArrayInputStream(data), getMimeType(file));
        } catch (Exception e) {
            // The failure is only logged and null is returned, so the caller's next call on the
            // player throws inside that caller's own handler.
            Screen.log(new StringBuffer().append("Exception: getPlayer ").append(file).append(":").append(e).toString());
        }
        return player;
    }
}
