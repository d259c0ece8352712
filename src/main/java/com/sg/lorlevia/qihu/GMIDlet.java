/*
 * Serves as the libGDX entry point. As ApplicationListener it builds the GCanvas, the sprite batch
 * and the camera; each render call then clears the screen, lets the canvas paint into the batch
 * and throttles the frame rate. As InputProcessor it forwards touches to the canvas and handles
 * the back and volume keys. Static fields give the rest of the game access to the instance,
 * camera, batch and frame counter, and checkDay measures the gap in days between a stored date and
 * the current date.
 */
package com.sg.lorlevia.qihu;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Calendar;

public class GMIDlet implements ApplicationListener, InputProcessor {
    GCanvas canvas;
    static PayInterface payInterface;
    public static OrthographicCamera camera;
    public static int screenWidth;
    public static int screenHeight;

    GCanvas displayable;

    static GMIDlet me;
    static SpriteBatch spriteBatch;
    static long fps = 0;
    static long lastTime, curTime, delay, lastDelay;
    public static Calendar c = null;
    static int gameIndex = 0;
    static int lastYear = 0;
    static int lastMonth = 0;
    static int lastDay = 0;
    static short sleepTime = 25;
    public static boolean pauseGameFlag = false;


    /**
     * The pattern waits 0 ms, buzzes 300 ms, pauses 300 ms and buzzes 0 ms; a repeat index of -1
     * plays it once.
     */
    public static long[] pattern = new long[]{0, 300, 300, 0};

    /**
     * 振动器
     */
    public static void vibrate() {
        Gdx.input.vibrate(2000);
        Gdx.input.vibrate(pattern, -1);
    }

    /**
     * 计算相差天数
     *
     * @param cNow 当前日期
     * @param dbY 记录的年
     * @param dbM 记录的月
     * @param dbD 记录的日
     * @return 相差天数
     */
    static int checkDay(Calendar cNow, int dbY, int dbM, int dbD) {
        // Only gaps under two calendar months are measured; longer gaps return 100. The month gap
        // counts across the year boundary: a stored month 12 and a current month 1 of the next
        // year give 12+1-12 = 1.
        boolean checkflag = false;
        int nowYear = cNow.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to compare against the stored month numbered
        // 1 to 12.
        int nowMonth = (cNow.get(Calendar.MONTH) + 1);
        int nowDay = cNow.get(Calendar.DATE);
        int month = 0;//总共的月份数
        int day = 0;//总共的天数
        if ((nowYear - dbY) < 2) {
            month = ((nowYear - dbY) * 12 + nowMonth - dbM);
            if (month < 2) {
                checkflag = true;
            }
        }
        if (checkflag) {
            // Each elapsed month is counted at the length of the stored month. One month after a
            // 31-day month gives 31 + nowDay - dbD, so moving from day 30 to day 2 of the next
            // month yields 3. A current date earlier than the stored one gives a negative result.
            if (dbM == 1 || dbM == 3 || dbM == 5 || dbM == 7 || dbM == 8 || dbM == 10 || dbM == 12) {
                day = month * 31 + nowDay - dbD;
            } else if (dbM == 4 || dbM == 6 || dbM == 8 || dbM == 9 || dbM == 11) {
                day = month * 30 + nowDay - dbD;
            } else {
                day = month * 28 + nowDay - dbD;
            }
            return day;
        }
        return 100;
    }


    public void download() {
        payInterface.moreGame();
    }

    public void exitDialog() {
        payInterface.exitDialog();
    }

    @Override
    public void create() {
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
        me = this;
        canvas = new GCanvas();
        spriteBatch = new SpriteBatch();
        Gdx.input.setInputProcessor(this);
        camera = new OrthographicCamera();
        // Sets a y-down projection over a fixed 800x480 area, whatever the real screen size read
        // above.
        camera.setToOrtho(true, 800, 480);
        c = Calendar.getInstance();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        spriteBatch.setProjectionMatrix(camera.combined);
        spriteBatch.begin();

        // An Exception thrown while painting is printed and the frame still reaches
        // spriteBatch.end().
        try {
            canvas.paint(spriteBatch);
        } catch (Exception e) {
            e.printStackTrace();
        }
        spriteBatch.end();
        gameIndex++;

        //控制游戏速度
        curTime = System.currentTimeMillis();
        // fps holds the milliseconds since the previous frame, not frames per second. With
        // sleepTime 25, a 10 ms frame sleeps for 15 ms, which caps the loop near 40 frames a
        // second. lastTime is moved forward by the sleep, so the next gap is measured from when
        // the sleep ends.
        fps = curTime - lastTime;
        lastTime = curTime;
        if (fps < sleepTime) {
            try {
                Thread.sleep(sleepTime - fps);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            lastTime += sleepTime - fps;
        }
    }

    @Override
    public void pause() {
        // The flag is set before the canvas is told it is hidden.
        pauseGameFlag = true;
        GCanvas.me.hideNotify();
    }

    @Override
    public void resume() {
        GCanvas.me.showNotify();
    }

    @Override
    public void dispose() {
        spriteBatch.dispose();
        SSound.clear();
        System.err.println("调用 dispose");
        ParticleSystem.removeParticleTextureAtlas();
    }

    @Override
    public boolean keyDown(int keycode) {

        // Back calls Rank.setSparePause. Volume down stops at 0, and volume up raises the level.
        // Returning true consumes every key press.
        if (keycode == Input.Keys.BACK) {
            Rank.setSparePause();
        } else if (keycode == Input.Keys.VOLUME_DOWN && GCanvas.currentVol > 0) {
            GCanvas.currentVol--;
        } else if (keycode == Input.Keys.VOLUME_UP) {
            GCanvas.currentVol++;
        }

        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Touch phases are coded 0 for down, 1 for drag and 2 for up when passed to
        // GCanvas.onTouch. Touches are ignored until create has built the canvas.
        if (null == canvas) return false;
        return canvas.onTouch(0, screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (null == canvas) return false;
        return canvas.onTouch(2, screenX, screenY, pointer);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (null == canvas) return false;
        return canvas.onTouch(1, screenX, screenY, pointer);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
