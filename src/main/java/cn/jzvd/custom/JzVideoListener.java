package cn.jzvd.custom;

/**
 * The player's controls that the hosting screen handles: back, the default play cover, casting,
 * speed, choosing a part, the next part, full-screen changes and the end of a trial.
 */
public interface JzVideoListener {
    void backClick();

    void defaultClick();

    void throwingScreenClick();

    void speedClick(float speed);

    void selectPartsClick();

    void nextClick(int screen);

    void gotoFullscreen();

    void gotoNormalScreen();

    void experienceEnd();
}
