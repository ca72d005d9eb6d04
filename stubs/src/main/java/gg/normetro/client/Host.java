// Stand-in for the host client's loader: starts one plug-in against the stand-in world, plays world-file lines
// to it and shows what its overlays draw.
package gg.normetro.client;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Singleton;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.world.InlineExecutor;
import gg.normetro.client.world.State;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import net.runelite.api.Client;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.outline.ModelOutlineRenderer;

public final class Host {
    private static final int WIDTH = 800;
    private static final int HEIGHT = 600;

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final Injector injector;
    private final SquirePlugin plugin;
    private final WorldFile worldFile;

    private Host(Injector injector, SquirePlugin plugin) {
        this.injector = injector;
        this.plugin = plugin;
        this.worldFile = new WorldFile(plugin);
    }

    // Resets the world, builds the client's injector and a child injector for the plug-in (the plug-in instance
    // is its module and its one bound instance), starts it (see SquirePlugin.startUp) and plays the world file.
    public static Host start(String pluginClassName, String world) {
        State.reset();
        Injector parent = Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(State.client);
            binder.bind(EventBus.class).in(Singleton.class);
            binder.bind(ConfigManager.class).in(Singleton.class);
            binder.bind(OverlayManager.class).in(Singleton.class);
            binder.bind(ModelOutlineRenderer.class).in(Singleton.class);
            binder.bind(ExecutorService.class).toInstance(new InlineExecutor());
        });
        State.eventBus = parent.getInstance(EventBus.class);
        SquirePlugin plugin = create(pluginClassName);
        Injector child = parent.createChildInjector(plugin, binder -> bindPlugin(binder, plugin));
        Host host = new Host(child, plugin);
        // A client's testing mode is fixed when it launches: the world's `testing` line is taken before the start.
        host.play(world.lines().filter(line -> line.trim().startsWith("testing ")).collect(Collectors.joining("\n")));
        plugin.startUp(child);
        host.play(world);
        return host;
    }

    private static SquirePlugin create(String className) {
        try {
            return Class.forName(className).asSubclass(SquirePlugin.class).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create plug-in " + className, e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends SquirePlugin> void bindPlugin(com.google.inject.Binder binder, T plugin) {
        binder.bind((Class<T>) plugin.getClass()).toInstance(plugin);
    }

    // Plays world-file lines (see WorldFile); blank lines and lines starting with # are skipped.
    public void play(String lines) {
        for (String line : lines.split("\\R")) {
            String trimmed = line.trim();
            if (!trimmed.isEmpty() && !trimmed.startsWith("#")) {
                worldFile.play(trimmed);
            }
        }
    }

    public List<String> actions() {
        synchronized (State.actions) {
            return new ArrayList<>(State.actions);
        }
    }

    // One frame of every OverlayPanel the plug-in added, as text: "Title" or "left: right" per row.
    public List<String> infoBoxLines() {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        List<String> lines = new ArrayList<>();
        for (Overlay overlay : overlays()) {
            if (overlay instanceof OverlayPanel) {
                lines.addAll(((OverlayPanel) overlay).renderLines(graphics));
            }
        }
        graphics.dispose();
        return lines;
    }

    // Every added overlay drawn on a blank canvas; an overlay that throws is printed and skipped.
    public void writePng(Path file) {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.DARK_GRAY);
        graphics.fillRect(0, 0, WIDTH, HEIGHT);
        for (Overlay overlay : overlays()) {
            try {
                overlay.render(graphics);
            } catch (RuntimeException e) {
                System.err.println("overlay " + overlay.getClass().getSimpleName() + " threw " + e);
            }
        }
        graphics.dispose();
        try {
            ImageIO.write(image, "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private List<Overlay> overlays() {
        return injector.getInstance(OverlayManager.class).getOverlays();
    }

    @SuppressWarnings("unchecked")
    public <T> T plugin() {
        return (T) plugin;
    }

    public <T> T get(Class<T> type) {
        return injector.getInstance(type);
    }
}
