import org.junit.Test;

public class SoundManagerTest {

    /**
     * Outside the emulator no sound resource can be read, so no effect player is made, as on a
     * handset that cannot open one: preloading, playing an effect and releasing go on without it.
     */
    @Test
    public void effectsThatCannotLoadAreSkipped() {
        SoundManager.preloadSounds();
        SoundManager.playSound(SoundManager.STRIKE, false);
        SoundManager.releaseSounds();
    }
}
