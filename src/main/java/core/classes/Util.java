/*
 * Static helpers for a libGDX game: loading and reading localized text, formatting money and clock
 * values, animating numeric labels, loading textures, particles and music, picking random edge
 * points, setting up JSON, and sizing and placing scene2d actors. The localized helpers share the
 * static bundles locale and defaultLocale. init or loadLanguage must fill these before
 * getTextLocale or convertMoneyToShortString is called, since both read locale directly. The
 * counting animations read the label's own text on every tick, so the label must already show a
 * number in the matching format before they start.
 */
package core.classes;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Align;
import com.game.data.GameData;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Random;

public class Util {

    /**
     * Set once either loader has built the bundles; init returns early when it is true, while
     * loadLanguage always rebuilds.
     */
    public static boolean initted;
    /**
     * Bundle built from the base file i18n/lang. It replaces locale entirely when the language
     * file is missing and serves as the per-key fallback in getTextLocale(String).
     */
    public static I18NBundle defaultLocale;
    public static I18NBundle locale;
    public static void main(String args[]){
        System.out.println(convertMoneyToString(100000000000.2));
    }
    /**
     * Formats the looked-up pattern with args; unlike the one-argument form, a key missing from
     * locale is not retried in defaultLocale.
     */
    public static String getTextLocale(String key, Object... args) {
        return String.format(Util.locale.get(key), args);
    }

    public static String getTextLocale(String key) {
        // A key absent from the selected bundle makes I18NBundle.get throw, so the lookup is
        // retried in the base bundle.
        try {
            return Util.locale.get(key);
        } catch (Exception e) {
            return defaultLocale.get(key);
        }
    }

    public static void loadLanguage() {
        loadLanguage(GameData.getInstance().languageData.selectedLanguageCode);
    }

    /**
     * Always rebuilds both bundles, even after init has run; if no bundle exists for the code, the
     * base bundle answers every lookup.
     */
    public static void loadLanguage(String language) {
        FileHandle fileHandle = Gdx.files.internal("i18n/lang_" + language);
        defaultLocale = I18NBundle.createBundle(Gdx.files.internal("i18n/lang"), new Locale(""));
        try {
            locale = I18NBundle.createBundle(fileHandle, new Locale(""));
        } catch (MissingResourceException ex) {
            locale = defaultLocale;
        }
        initted = true;
    }
public static String getDeviceLang(){
    Locale locale = Locale.getDefault();
    return  locale.getLanguage();
}
    /**
     * Runs only once. The language is the saved code when languageData has one, otherwise the
     * device language, with the same fallback to the base bundle as loadLanguage.
     */
    public static void init() {
        if (initted) return;
        String language = Locale.getDefault().getLanguage();
        // Saved language wins over the device language
        String selectedLanguage= language;
        if (!GameData.getInstance().languageData.isEmpty()) {
            selectedLanguage= GameData.getInstance().languageData.selectedLanguageCode;
        }
        FileHandle fileHandle = Gdx.files.internal("i18n/lang_" + selectedLanguage);
        defaultLocale = I18NBundle.createBundle(Gdx.files.internal("i18n/lang"), new Locale(""));
        try {
            locale = I18NBundle.createBundle(fileHandle, new Locale(""));
        } catch (MissingResourceException ex) {
            locale = defaultLocale;
        }
        initted = true;
    }

    public static String convertMoneyToString(double money) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setGroupingSeparator('.');
        DecimalFormat formatter = new DecimalFormat("###");
        formatter.setDecimalFormatSymbols(otherSymbols);
        formatter.setGroupingSize(3);
        formatter.setGroupingUsed(true);
        return formatter.format(money);
    }

    /**
     * Divides by the largest of 1e9, 1e6 or 1e3 that the absolute value reaches and appends that
     * localized suffix, keeping at most one decimal in the default locale's decimal mark: 2500000
     * gives "2.5" plus the money_m text, and 999 gives "999" with no suffix.
     */
    public static String convertMoneyToShortString(double money) {
        DecimalFormat formatter = new DecimalFormat("#.#");

        String suffix;
        if (Math.abs(money) >= 1e9) {
            money = money / 1e9;
            suffix = Util.locale.get("money_b");
        } else if (Math.abs(money) >= 1e6) {
            money = money / 1e6;
            suffix = Util.locale.get("money_m");
        } else if (Math.abs(money) >= 1e3) {
            money = money / 1e3;
            suffix = Util.locale.get("money_k");
        } else {
            suffix = "";
        }

        return String.format("%s%s", formatter.format(money), suffix);
    }

    /**
     * Keeps whole seconds only; leftover milliseconds are dropped, so 59999 ms shows as "00:59".
     */
    public static String convertMillisToMinuteAndSecond(long timeInMillis) {
        return convertSecondsToMinuteAndSecond((int) (timeInMillis / 1000));
    }

    /**
     * Pads minutes and seconds to two digits without capping minutes: 125 gives "02:05" and 6000
     * gives "100:00".
     */
    public static String convertSecondsToMinuteAndSecond(int timeInSecond) {
        int minute = timeInSecond / 60;
        int second = timeInSecond % 60;
        String result = "";
        result += (minute < 10 ? "0" + minute : minute) + ":";
        result += second < 10 ? "0" + second : second;
        return result;
    }

    public static String convertSecondsToMinuteAndSecond(long timeInSecond) {
        long minute = timeInSecond / 60;
        long second = timeInSecond % 60;
        String result = "";
        result += (minute < 10 ? "0" + minute : minute) + ":";
        result += second < 10 ? "0" + second : second;
        return result;
    }

    /**
     * Applies the alpha through a zero-duration action, so it takes effect when the actor next
     * acts, not at once.
     */
    public static void setAlpha(Actor actor, float alpha) {
        actor.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(alpha));
    }

    /**
     * Counts the label toward endNumber at 60 ticks per second. startNumber only sets the step
     * size; counting starts from whatever the label currently shows.
     */
    public static void increaseNumberAnimation(final Label label, final double startNumber, final double endNumber, float timeInSecond) {
        int fps = 60;
        // The step is the ceiling of the distance per tick: 0 to 1000 over 2 s gives ceil(1000 /
        // 120) = 9, so the end is reached after 112 ticks, a little before 2 s.
        double maxTimer = Math.ceil(Math.abs((float) (endNumber - startNumber) / (timeInSecond * fps)));
        // Reduces to 1/60 s, the repeat interval of the task.
        float delta = timeInSecond / (timeInSecond * fps);
        final double valueIncreasePerStep = startNumber > endNumber ? -maxTimer : maxTimer;
        final Timer timer = new Timer();
        timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                // The label shows the formatted value, so grouping dots are stripped before parsing
                double oldNumber = Double.parseDouble(label.getText().replace(".", "").toString());
                double newNumber = oldNumber + valueIncreasePerStep;

                // Once a step would reach or pass endNumber, the label is set exactly to endNumber
                // and the timer is stopped and cleared, so the last step never overshoots.
                if (valueIncreasePerStep >= 0 && (newNumber >= endNumber) || (valueIncreasePerStep < 0 && newNumber <= endNumber)) {
                    if (endNumber<0){
                        label.setText(Util.convertMoneyToString(0));
                    }

                    label.setText(Util.convertMoneyToString(endNumber));
                    timer.stop();
                    timer.clear();
                    return;
                }
                label.setText(Util.convertMoneyToString(newNumber));
            }
        }, 0, delta);
    }

    /**
     * Integer variant with a start delay: the step is ceil(distance / 100) and the interval is
     * timeInSecond / 100, so 0 to 250 over 1 s moves 3 every 0.01 s and ends after 84 ticks. The
     * label must hold plain digits, since Integer.parseInt reads it on each tick.
     */
    public static void increaseNumberAnimation(final Label label, final int startNumber, final int endNumber, float timeInSecond, float delayInSecond) {
        int fps = 100;
        int maxTimer = (int) Math.ceil(Math.abs((endNumber - startNumber) / ((float) fps)));
        maxTimer = startNumber > endNumber ? -maxTimer : maxTimer;
        final int valueIncreasePerStep = maxTimer;
        float delta = timeInSecond / fps;
        final Timer timer = new Timer();
        timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                int number = Integer.parseInt(label.getText().toString());
                int newNumber = number + valueIncreasePerStep;

                if (valueIncreasePerStep >= 0 && (newNumber >= endNumber) || (valueIncreasePerStep < 0 && newNumber <= endNumber)) {
                    if (endNumber<0){
                        label.setText(String.valueOf(0));
                    }
                    label.setText(String.valueOf(endNumber));
                    timer.stop();
                    timer.clear();
                    return;
                }
                label.setText(String.valueOf(newNumber));
            }
        }, delayInSecond, delta);
    }

    /**
     * Each call creates a new Texture that the caller owns and has to dispose.
     */
    public static Texture getTextureFromInternal(String internal) {
        return new Texture(Gdx.files.internal(internal));
    }

    /**
     * Loads the effect file and resolves its images from the given directory; the overload below
     * takes them from an atlas instead.
     */
    public static ParticleEffect getParticleFromInternal(String particleEffect, String textureDir) {
        ParticleEffect effect = new ParticleEffect();
        effect.load(Gdx.files.internal(particleEffect), Gdx.files.internal(textureDir));
        return effect;
    }

    public static ParticleEffect getParticleFromInternal(String particleEffect, TextureAtlas textureAtlas) {
        ParticleEffect effect = new ParticleEffect();
        effect.load(Gdx.files.internal(particleEffect), textureAtlas);
        return effect;
    }

    public static com.badlogic.gdx.audio.Music getMusicFromInternal(String sound) {
        return Gdx.audio.newMusic(Gdx.files.internal(sound));
    }

    /**
     * Picks a uniformly random point on the border of the box from (0,0) to (half_width,
     * half_height), pushed outward by offset. The perimeter 2w+2h is walked along the bottom left
     * to right, up the right side, along the top right to left and down the left side. For
     * example, with w=10, h=5 and offset=1, a draw landing at 12 falls on the right side and gives
     * (11, 2).
     */
    public static float[] randomOutsideRectangle(float half_width, float half_height, float offset) {
        float x, y;
        double randomInt = Math.random();
        float random = (float) (randomInt * (2 * half_width + 2 * half_height));
        if (random < half_width + half_height) {
            if (random < half_width) {
                x = random;
                y = -offset;
            } else {
                x = half_width + offset;
                y = random - half_width;
            }
        } else {
            random = random - half_width - half_height;
            if (random < half_width) {
                x = half_width - random;
                y = half_height + offset;

            } else {
                x = -offset;
                y = half_height - random + half_width;
            }
        }
        float[] result = new float[2];
        result[0] = x;
        result[1] = y;
        return result;
    }

    /**
     * Returns a pseudo-random number between min and max, inclusive.
     * The difference between min and max can be at most
     * <code>Integer.MAX_VALUE - 1</code>.
     *
     * @param min Minimum value
     * @param max Maximum value.  Must not be less than min.
     * @return Integer between min and max, inclusive.
     * @see java.util.Random#nextInt(int)
     */
    public static int getRandomNumberInRange(int min, int max) {

        if (min > max) {
            throw new IllegalArgumentException("max must be greater than min");
        }

        Random r = new Random();
        // Example: min 3 and max 5 call nextInt(3), whose values 0 to 2 are shifted to 3 to 5.
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * Local date and time at second precision; null is returned only if formatting throws.
     */
    public static String getCurrentTimeStamp() {
        try {
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = new Date();
            return sdfDate.format(now);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * setTypeName(null) keeps class names out of the output. Disabling prototypes writes fields
     * even when they equal their defaults. Unknown fields are skipped on read, and output uses
     * quoted standard JSON.
     */
    public static Json getJsonConfig() {

        Json json = new Json();
        json.setTypeName(null);
        json.setUsePrototypes(false);
        json.setIgnoreUnknownFields(true);
        json.setOutputType(JsonWriter.OutputType.json);

        return json;
    }

    /**
     * Lowercases only the first character, e.g. "GameData" becomes "gameData"; null and
     * one-character strings come back unchanged.
     */
    public static String convertClassNameToFieldName(String classNameString) {
        if (classNameString != null && classNameString.length() > 1) {
            StringBuilder builder = new StringBuilder(classNameString);
            builder.setCharAt(0, Character.toLowerCase(builder.charAt(0)));
            classNameString = builder.toString();
        }
        return classNameString;
    }

    /**
     * Each row starts on a new line and each value takes four columns.
     */
    public static void printMatrixInt(int[][] matrix, int row, int col) {
        for (int i = 0; i < row; i++) {
            System.out.println();

            for (int j = 0; j < col; j++) {
                System.out.print(String.format("%4d", matrix[i][j]));
            }
        }
    }

    /**
     * Prints each actor's z-index in the same grid layout, with -1 for empty cells.
     */
    public static void printMatrixZIndex(Actor[][] matrix, int row, int col) {
        for (int i = 0; i < row; i++) {
            System.out.println();

            for (int j = 0; j < col; j++) {
                if (matrix[i][j] != null)
                    System.out.print(String.format("%4d", matrix[i][j].getZIndex()));
                else
                    System.out.print(String.format("%4d", -1));
            }
        }
    }

    /**
     * Compares contents with Arrays.equals, because equals on int[] only checks identity.
     */
    public static boolean isArrayInList(List<int[]> pointList, int[] point) {
        for (int[] tmp : pointList) {
            if (Arrays.equals(tmp, point)) return true;
        }
        return false;
    }

    /**
     * Any failure to open the link is caught and logged to the console.
     */
    public static void openUrl(String url) {
        try {
            Gdx.net.openURI(url);
        } catch (Exception e) {
            System.out.println("Can not open store");
        }
    }

    /**
     * Returns the height that keeps the actor's aspect ratio at the given width: a 200x100 actor
     * at width 50 gets 25. An actor of zero width yields infinity or NaN.
     */
    public static float getActualHeight(Actor actor, float width) {
        return width / actor.getWidth() * actor.getHeight();
    }

    public static Actor setActualSizeByWidth(Actor actor, float width) {
        actor.setSize(width, Util.getActualHeight(actor, width));
        return actor;
    }

    /**
     * Mirror of getActualHeight: a 200x100 actor at height 50 gets width 100.
     */
    public static float getActualWidth(Actor actor, float height) {
        return height / actor.getHeight() * actor.getWidth();
    }

    public static Actor setActualSizeByHeight(Actor actor, float height) {
        actor.setSize(Util.getActualWidth(actor, height), height);
        return actor;
    }

    public static String getDeviceID() {
        return "123456789ABCXYZ";
    }

    /**
     * Any string at least length long gets "..." appended: with length 5, both "Hello" and "Hello
     * world" become "Hello...".
     */
    public static String getShortStringByLength(String str, int length) {
        if (str != null && str.length() >= length) return (str.substring(0, length) + "...");
        return str;
    }

    /**
     * Starts from the actor's centre in its parent's space and adds the x and y of every ancestor
     * up to the stage root. Ancestors' scale and rotation are not applied, so the result matches
     * stage coordinates only under unscaled, unrotated parents.
     */
    public static Vector2 getActorPositionOnStage(Actor actor) {
        Vector2 mainPosition = new Vector2(actor.getX(Align.center), actor.getY(Align.center));
        Actor currentActor = actor;
        while (currentActor.hasParent()) {
            currentActor = currentActor.getParent();
            Vector2 tmpPosition = new Vector2(currentActor.getX(), currentActor.getY());
            mainPosition.x += tmpPosition.x;
            mainPosition.y += tmpPosition.y;
        }
        return mainPosition;
    }
}
