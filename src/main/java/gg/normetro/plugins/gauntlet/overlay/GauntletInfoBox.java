package gg.normetro.plugins.gauntlet.overlay;

import com.google.inject.Inject;

import gg.normetro.plugins.gauntlet.GauntletConfig;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameState;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;
import net.unethicalite.api.game.Game;

import app.boss.tasks.TaskContext;
import app.boss.tasks.ExploreMode;
import app.boss.tasks.NpcOverheadTracker;

public class GauntletInfoBox extends OverlayPanel
{
    // Encoded lookup tables for the numbers and texts used by this overlay
    private static int[] intConstants;
    private static String[] stringConstants;

    private static final int corruptedMultiplier;
    private static final int normalMultiplier;
    private static final String infoTitle;
    private final SquireGauntlet plugin;
    private final GauntletConfig config;
    private final TaskContext context;
    private final SquireGauntlet gauntlet;

    static {
        initIntConstants();
        initStringConstants();
        corruptedMultiplier = intConstants[0];
        normalMultiplier = intConstants[1];
        infoTitle = stringConstants[intConstants[24]];
    }

    @Inject
    private GauntletInfoBox(SquireGauntlet plugin, GauntletConfig config, TaskContext context, SquireGauntlet gauntlet)
    {
        this.plugin = plugin;
        this.config = config;
        this.context = context;
        this.gauntlet = gauntlet;

        this.setPosition(OverlayPosition.TOP_LEFT);

    }

    @Override
    public Dimension render(Graphics2D graphics2D)
    {

        if (gauntlet.isPaintDisabled()) return null;

        int multiplier = config.corruptedMode() ? corruptedMultiplier : normalMultiplier;

        String hourlyRate = formatRate(plugin.getCompletedRuns() * multiplier);
        Duration duration = Duration
                .between(gauntlet.getStarted(), Instant.now())
                .minus(gauntlet.getElapsedMillis(), ChronoUnit.MILLIS);

        panelComponent.setBorder(new Rectangle(intConstants[2], intConstants[2], intConstants[2], intConstants[2]));
        String title = stringConstants[intConstants[3]];

        if (SquireGauntlet.isPaused())
        {
            title += "";
        }

        addTitle(title, ColorScheme.BRAND_ORANGE);
        addLine(stringConstants[intConstants[4]], stringConstants[intConstants[5]]);
        ExploreMode mode = context.getMode();
        int preferredWidth = intConstants[6];
        panelComponent.setPreferredSize(new Dimension(preferredWidth + intConstants[7], intConstants[3]));
        addLine(stringConstants[intConstants[8]], mode.toString());
        addLine(stringConstants[intConstants[9]], gauntlet.getManager().getCurrentTask());
        addLine(stringConstants[intConstants[10]], Time.format(duration));
        addLine(stringConstants[intConstants[11]], gauntlet.getCompletedRuns() + "" + gauntlet.getDeaths());

        // Show the hourly rate unless it matches the excluded value
        if (isNonNull(hourlyRate) && !hourlyRate.equals(stringConstants[intConstants[12]]))
        {
            addLine(stringConstants[intConstants[13]], hourlyRate);
        }

        if (context.isActive() &&
                isNotSame(Game.getState(), GameState.LOADING) &&
                !isNull(context.getSession()))
        {

            if (context.isActive() &&
                    isNotSame(Game.getState(), GameState.LOADING))
            {
                NpcOverheadTracker npcOverheadTracker = context.getOverheadTracker();

                if (isNonNull(npcOverheadTracker))
                {
                    addLine(stringConstants[intConstants[14]], String.valueOf(npcOverheadTracker.getSlot()));

                    if (isNonNull(npcOverheadTracker.getHeadIcon()))
                    {
                        addLine(stringConstants[intConstants[2]], npcOverheadTracker.getHeadIconName());
                    }
                }

                // Render some debug stuff
                if (!context.getConfig().showDebugInfoboxAll())
                {
                    return super.render(graphics2D);
                }

                addLine(stringConstants[intConstants[15]], String.valueOf(context.getSession().getTickCount()));

                if (isNotSame(context.getMode(), ExploreMode.BOSS_FIGHT))
                {
                    addTitle(stringConstants[intConstants[16]]);
                    for (var k : context.getResourceCounts().entrySet())
                    {
                        int v = k.getValue();
                        if (isNonPositive(v)) continue;
                        var key = k.getKey();
                        addLine(key.toString(), Integer.toString(v));
                    }

                    addTitle(stringConstants[intConstants[17]]);
                    StringBuilder staffTypesString = new StringBuilder();
                    for (var k : context.getStaffTypes())
                    {
                        staffTypesString.append(k.name()).append(stringConstants[intConstants[18]]);
                    }
                    addLine(stringConstants[intConstants[19]], String.valueOf(staffTypesString));
                }
            }
            return super.render(graphics2D);
        }

        return super.render(graphics2D);
    }

    private void addTitle(String text)
    {
        panelComponent.getChildren().add(TitleComponent.builder().text(text).build());
    }

    private void addTitle(String text, Color color)
    {
        panelComponent.getChildren().add(TitleComponent.builder().color(color).text(text).build());
    }

    private void addLine(String left, String right)
    {
        panelComponent.getChildren().add(LineComponent.builder().left(left).right(right).build());
    }

    public double computeHourlyRate(int currentAmount)
    {
        Duration elapsed = Duration.between(plugin.getStarted(), Instant.now());

        if (!elapsed.isZero())
        {
            final double milliPerHour = Duration.ofHours(intConstants[4]).toMillis();
            return (((double) currentAmount) * milliPerHour) / elapsed.toMillis();
        }
        return 0;
    }

    public static String formatAmount(double rate)
    {
        if (isNonNegative(compareDoubles(rate, 1_000_000.0)))
        {
            double kRate = rate / 1000.0;
            return String.format(stringConstants[intConstants[20]], kRate);
        }
        else if (isNonNegative(compareDoubles(rate, 1000.0)))
        {
            double kRate = rate / 1000.0;
            if (isZero(compareDoubles(kRate % 1.0, 0.0)))
            {
                return String.format(stringConstants[intConstants[21]], kRate);
            }
            else
            {
                return String.format(stringConstants[intConstants[22]], kRate);
            }
        }
        else
        {
            if (isZero(compareDoubles(rate % 1.0, 0.0)))
            {
                return String.format(stringConstants[intConstants[23]], rate);
            }
            else
            {
                return String.format(stringConstants[intConstants[7]], rate);
            }
        }
    }

    private String formatRate(int value)
    {
        return formatAmount(computeHourlyRate(value));
    }

    private static boolean isZero(int input) {
        return input == 0;
    }

    private static boolean isNonNegative(int input) {
        return input >= 0;
    }

    private static boolean isNonPositive(int input) {
        return input <= 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNonNull(Object object) {
        return object != null;
    }

    private static boolean isNotSame(Object object1, Object object2) {
        return object1 != object2;
    }

    private static boolean isLess(int number1, int number2) {
        return number1 < number2;
    }

    private static int compareDoubles(double a, double b) {
        return a > b ? 1 : a == b ? 0 : -1;
    }

    private static void initIntConstants() {
        intConstants = new int[26];
        intConstants[0] = -(~0x169 & 0x217b) & (~0x660 & 0xafffb);
        intConstants[1] = -(~0x4c7a & 0x6ffb) & (~0x80c & 0x3ff8f);
        intConstants[2] = 0x13 ^ 0x19;
        intConstants[3] = (0xB6 ^ 0x8E) & ~(0x6D ^ 0x55);
        intConstants[4] = " ".length();
        intConstants[5] = "  ".length();
        intConstants[6] = ~0x3a11 & 0x3b13;
        intConstants[7] = (0x2B ^ 0x10) ^ (0x81 ^ 0xAE);
        intConstants[8] = "   ".length();
        intConstants[9] = 0xb ^ 0xf;
        intConstants[10] = (0x61 ^ 0x48) ^ (0x3C ^ 0x10);
        intConstants[11] = (0x1B ^ 0x6C) ^ (0x64 ^ 0x15);
        intConstants[12] = 0x2b ^ 0x2c;
        intConstants[13] = 0x2F ^ 0x27;
        intConstants[14] = (0xD ^ 0x2D) ^ (0xEA ^ 0xC3);
        intConstants[15] = (158 + 165 - 175 + 57) ^ (101 + 22 - 52 + 127);
        intConstants[16] = (0x60 ^ 0x7C) ^ (0x58 ^ 0x48);
        intConstants[17] = 0x36 ^ 0x3B;
        intConstants[18] = (139 + 39 - 63 + 51) ^ (12 + 120 - 89 + 125);
        intConstants[19] = (121 + 58 - 23 + 15) ^ (65 + 139 - 96 + 56);
        intConstants[20] = 0x93 ^ 0x83;
        intConstants[21] = 0xAC ^ 0xBD;
        intConstants[22] = 0x74 ^ 0x66;
        intConstants[23] = (0x34 ^ 0x58) ^ (33 + 38 - -29 + 27);
        intConstants[24] = (0x7 ^ 0x5E) ^ (0x9 ^ 0x45);
        intConstants[25] = 0xD1 ^ 0xC7;
    }

    private static String desDecode(String str, String key) {
        String result;
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance("").digest(
                                    key.getBytes(StandardCharsets.UTF_8)),
                    intConstants[13]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[5], secretKey);
            String decryptedString = new String(
                    cipher.doFinal(Base64.getDecoder().decode(
                            str.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
            result = decryptedString;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    // Decodes with a key made from the whole digest of the given key text
    private static String digestKeyDecode(String str, String key) {
        String result;
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(
                            key.getBytes(StandardCharsets.UTF_8)),
                    "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[5], secretKey);
            String decryptedString = new String(
                    cipher.doFinal(Base64.getDecoder().decode(
                            str.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
            result = decryptedString;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    private static String xorDecode(String str, String key) {
        str = new String(Base64.getDecoder().decode(
                str.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        char[] keys = key.toCharArray();
        int c = intConstants[3];
        char[] charArray = str.toCharArray();
        int length = charArray.length;
        int index = intConstants[3];
        while (isLess(index, length)) {
            char ch = charArray[index];
            decrypted.append((char) (ch ^ keys[c % keys.length]));
            c++;
            index++;
        }
        return String.valueOf(decrypted);
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[25]];
        stringConstants[intConstants[3]] = desDecode("", "");
        stringConstants[intConstants[4]] = digestKeyDecode("", "");
        stringConstants[intConstants[5]] = digestKeyDecode("", "");
        stringConstants[intConstants[8]] = desDecode("", "");
        stringConstants[intConstants[9]] = desDecode("", "");
        stringConstants[intConstants[10]] = digestKeyDecode("", "");
        stringConstants[intConstants[11]] = xorDecode("", "");
        stringConstants[intConstants[12]] = desDecode("", "");
        stringConstants[intConstants[13]] = digestKeyDecode("", "");
        stringConstants[intConstants[14]] = xorDecode("", "");
        stringConstants[intConstants[2]] = digestKeyDecode("", "");
        stringConstants[intConstants[15]] = xorDecode("", "");
        stringConstants[intConstants[16]] = digestKeyDecode("", "");
        stringConstants[intConstants[17]] = desDecode("", "");
        stringConstants[intConstants[18]] = desDecode("", "");
        stringConstants[intConstants[19]] = desDecode("", "");
        stringConstants[intConstants[20]] = digestKeyDecode("", "");
        stringConstants[intConstants[21]] = digestKeyDecode("", "");
        stringConstants[intConstants[22]] = desDecode("", "");
        stringConstants[intConstants[23]] = digestKeyDecode("", "");
        stringConstants[intConstants[7]] = xorDecode("", "");
        stringConstants[intConstants[24]] = xorDecode("", "");
    }
}
