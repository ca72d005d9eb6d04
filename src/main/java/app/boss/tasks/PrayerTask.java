package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.val;

import net.runelite.api.Item;
import net.runelite.api.ItemComposition;
import net.runelite.api.Prayer;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

public abstract class PrayerTask
        extends Task
{
    private static String[] itemNameParts;

    private final Set<ExploreMode> modes;
    protected final TaskContext context;
    private int sleepDuration;
    private BooleanSupplier sleepCondition;
    private int sleepRemaining;

    static
    {
        itemNameParts = new String[2];
        itemNameParts[0] = decryptDes("hmL5y5S763c=", "UOSVR");
        itemNameParts[1] = decryptBlowfish("2WlrAxYGAFg=", "Sfmjd");
    }

    @Inject
    public PrayerTask(final TaskContext context, final ExploreMode... modes)
    {
        this.context = context;
        this.modes = new HashSet<>(Arrays.asList(modes));
    }

    protected List<Prayer> getPrayersForEquipment()
    {
        val items = Equipment.getAll()
                             .stream()
                             .filter(Objects::nonNull)
                             .map(Item::getComposition)
                             .map(ItemComposition::getName)
                             .filter(Objects::nonNull)
                             .collect(Collectors.toList());
        if (items.stream()
                 .anyMatch(item -> item.contains(itemNameParts[1]))) return Prayers.getRangePrayers();
        else if (items.stream()
                      .anyMatch(item -> item.contains(itemNameParts[0])))
            return Prayers.getMagePrayers();
        else
            return Prayers.getMeleePrayer();
    }

    public abstract boolean execute();

    public boolean isActiveMode()
    {
        return modes.contains(context.getMode());
    }

    public boolean isReady()
    {
        return false;
    }

    public void sleepWhile(final int duration, final BooleanSupplier until)
    {
        sleepRemaining = duration;
        sleepCondition = until;
        sleepDuration = duration;
    }

    private static String decryptDes(final String encrypted, final String passphrase) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digestOfPassword = md.digest(passphrase.getBytes(StandardCharsets.UTF_8));
            byte[] keyBytes = Arrays.copyOf(digestOfPassword, 8);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] encryptedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptBlowfish(final String encrypted, final String passphrase) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digestOfPassword = md.digest(passphrase.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(digestOfPassword, "Blowfish");

            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] encryptedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


    @Override
    public boolean run()
    {

        if (Objects.isNull(context) || Objects.isNull(context.getConfig()))
        {
            return false;
        }

        if (Objects.nonNull(sleepCondition) && sleepCondition.getAsBoolean())
        {
            sleepRemaining = sleepDuration;
        }
        if (sleepRemaining > 0)
        {
            sleepRemaining -= 1;
            return false;
        }
        sleepDuration = 0;
        sleepCondition = null;

        if (context.getConfig().onlyHandlePrayers() && !isReady())
        {
            Static.getClient().setShowMouseCross(true);
            return false;
        }
        if (SquireGauntlet.isPaused() && !modes.contains(ExploreMode.BOSS_FIGHT))
            return false;
        return isActiveMode() && execute();

    }
}
