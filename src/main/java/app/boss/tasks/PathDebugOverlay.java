/*
 * Draws debug shapes above the game scene while the config's debug flag is on and the game is not
 * loading. render calls renderTiles, which outlines the rooms of the shared TaskContext area, and
 * then renderOutline. After that it marks hazard tiles from HazardEscapeTask in yellow, but only
 * while a varbit holds an expected value. Every frame reads fresh state from TaskContext: the
 * area, the path rooms, the mode, the current room and the outline object.
 */
package app.boss.tasks;

import com.google.inject.Inject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Iterator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Perspective;
import net.runelite.api.Player;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayUtil;
import net.runelite.client.ui.overlay.outline.ModelOutlineRenderer;
import net.unethicalite.api.game.Game;

public class PathDebugOverlay extends Overlay {
	private final ModelOutlineRenderer outlineRenderer;
	private final TaskContext context;
	private final HazardEscapeTask hazardEscape;
	private final Client client;
	private final GauntletTask harvestTask;

	/**
	 * Filled once by the static initializer. Index 3 is the zero that loops start from, 5 and 6
	 * are the room outline tile offsets, 4 is the label height, 0 is a varbit id and 1 is the
	 * value it must hold.
	 */
	private static int[] constants;

	static {
		initConstants();
	}

	/**
	 * With no colour passed, the hovered-room check runs after the discovered check, so orange
	 * replaces cyan; a room that is neither discovered nor hovered draws nothing, and a colour
	 * passed by the caller skips all checks.
	 */
	private void renderSegment(final Room room, final Graphics2D g, Color color) {
		// Without an explicit colour, discovered rooms are cyan and the hovered room orange
		if (isNull(color)) {
			if (room.isDiscovered())
				color = Color.CYAN;

			// isSame compares references, so the hovered room must be this exact Room instance; an
			// empty Optional yields null, which never matches the non-null rooms passed in.
			if (isSame(room, this.context.getArea().getHoveredRoom().orElse(null)))
				color = Color.ORANGE;

			if (isNull(color)) {
				return;
			}
		}

		// The outline runs between the base shifted 2 tiles on both axes and the base shifted 13,
		// so a base at (100, 200) spans (102, 202) to (113, 213).
		final Iterator<Polygon> polygons = Perspective
				.getLinePolyList(this.client, room.getBase().dx(constants[5]).dy(constants[5]), room.getBase().dx(constants[6]).dy(constants[6])).iterator();

		while (polygons.hasNext()) {
			final Polygon polygon = polygons.next();
			OverlayUtil.renderPolygon(g, polygon, color);
		}

	}

	/**
	 * Returns null on every branch. renderTiles and renderOutline run before the area null check
	 * because both handle a missing area or object themselves.
	 */
	public Dimension render(final Graphics2D graphics) {
		if (this.context.getConfig().showDebugOverlay() && !isSame(Game.getState(), GameState.LOADING)) {
			this.renderTiles(graphics);
			this.renderOutline(graphics);
			if (isNull(this.context.getArea())) {
				return null;
			} else {
				final Player lp = this.client.getLocalPlayer();
				// Hazard points outside the loaded scene give a null LocalPoint and are skipped,
				// as are tiles with no canvas polygon.
				if (intEquals(this.client.getVarbitValue(constants[0]), constants[1]) && isNotNull(lp)) {
					final Iterator<WorldPoint> hazards = this.hazardEscape.getHazardObjects().iterator();

					while (hazards.hasNext()) {
						final WorldPoint point = hazards.next();
						final LocalPoint localPoint = LocalPoint.fromWorld(this.client, point);
						if (isNull(localPoint)) {
							continue;
						}

						final Polygon tilePolygon = Perspective.getCanvasTilePoly(this.client, localPoint);
						if (isNull(tilePolygon)) {
							continue;
						}

						OverlayUtil.renderPolygon(graphics, tilePolygon, Color.YELLOW);
					}

					return null;
				} else {
					return null;
				}
			}
		} else {
			return null;
		}
	}

	/**
	 * The ABOVE_SCENE layer and DYNAMIC position let the shapes be drawn from scene coordinates
	 * rather than at a fixed screen spot.
	 */
	@Inject
	public PathDebugOverlay(final TaskContext context, final Client client, final HazardEscapeTask hazardEscape, final GauntletTask harvestTask,
			final ModelOutlineRenderer outlineRenderer) {
		this.context = context;
		this.client = client;
		this.outlineRenderer = outlineRenderer;
		this.setLayer(OverlayLayer.ABOVE_SCENE);
		this.setPosition(OverlayPosition.DYNAMIC);
		this.hazardEscape = hazardEscape;
		this.harvestTask = harvestTask;
	}

	private static boolean isNull(final Object obj) {
		return obj == null;
	}

	private static boolean lessThan(final int n, final int n2) {
		return n < n2;
	}

	private static boolean isNotNull(final Object obj) {
		return obj != null;
	}

	private static void initConstants() {
		constants = new int[7];
		constants[0] = 9177;
		constants[1] = 1;
		constants[2] = 14;
		constants[3] = 0;
		constants[4] = 15;
		constants[5] = 2;
		constants[6] = 13;
	}

	/**
	 * Rows may differ in length because each row's own length bounds the inner loop; empty slots
	 * in the grid are skipped.
	 */
	private void renderTiles(final Graphics2D g) {
		final Area area = this.context.getArea();
		if (isNull(area)) {
			return;
		}

		final Room[][] rooms = area.getRooms();
		final int rowCount = rooms.length;

		for (int rowIndex = constants[3]; lessThan(rowIndex, rowCount); ++rowIndex) {
			final Room[] row = rooms[rowIndex];
			final int columnCount = row.length;

			for (int columnIndex = constants[3]; lessThan(columnIndex, columnCount); ++columnIndex) {
				final Room room = row[columnIndex];
				if (isNull(room)) {
					continue;
				}

				this.renderSegment(room, g, null);
			}
		}

		// The path is drawn after the grid so its colours paint over the grid outlines, and it is
		// hidden in FIRST_ROTATION_EXPLORE mode.
		if (isNotNull(this.context.getPathRooms()) && notSame(this.context.getMode(), ExploreMode.FIRST_ROTATION_EXPLORE)) {
			final List<Room> pathRooms = this.context.getPathRooms();

			for (int i = constants[3]; lessThan(i, pathRooms.size()); ++i) {
				final Room room = pathRooms.get(i);
				// Alpha is (1 + i) / size, so with 4 path rooms index 0 gets 0.25 and index 3 gets
				// 1.0; later rooms are drawn in more opaque yellow. Size is above zero whenever
				// the loop body runs.
				final Color color = new Color(1.0F, 1.0F, 0.0F, (float) (constants[1] + i) / (float) this.context.getPathRooms().size());
				final LocalPoint lp = LocalPoint.fromWorld(this.client, room.getCenter());
				if (isNotNull(lp)) {
					final net.runelite.api.Point canvasLocation = Perspective
							.getCanvasTextLocation(this.client, g, lp, String.valueOf(i), constants[4]);
					if (isNotNull(canvasLocation)) {
						final Point textLocation = canvasLocation.getAwtPoint();
						g.setColor(Color.WHITE);
						g.drawString(String.valueOf(i), textLocation.x, textLocation.y);
					}
				}

				this.renderSegment(room, g, color);
			}
		}

		// Drawn last in opaque white so the current room shows on top of both the path and the
		// grid colours.
		final Room currentRoom = this.context.getCurrentRoom();
		if (isNotNull(currentRoom)) {
			this.renderSegment(currentRoom, g, new Color(1.0F, 1.0F, 1.0F, 1.0F));
		}

	}

	private static boolean intEquals(final int n, final int n2) {
		return n == n2;
	}

	private static boolean isSame(final Object o, final Object o2) {
		return o == o2;
	}

	/**
	 * Outlines in magenta each room on the area's path from the player's position to the start
	 * room, using offsets 1 and 14, one tile wider on each side than renderSegment.
	 */
	private void renderPlayerPath(final Graphics2D g) {
		final Area area = this.context.getArea();
		if (isNull(area)) {
			return;
		}

		final Room startingRoom = area.getStartRoom();
		final Player player = this.client.getLocalPlayer();
		if (isNull(player)) {
			return;
		}

		final Iterator<Room> pathIterator = area.findPath(player.getWorldLocation(), startingRoom).iterator();

		while (pathIterator.hasNext()) {
			final Room room = pathIterator.next();
			final Iterator<Polygon> polygons = Perspective.getLinePolyList(this.client, room.getBase().dx(constants[1]).dy(constants[1]), room.getBase().dx(constants[2]).dy(constants[2])).iterator();

			while (polygons.hasNext()) {
				final Polygon polygon = polygons.next();
				OverlayUtil.renderPolygon(g, polygon, Color.MAGENTA);
			}
		}

	}

	private void renderOutline(final Graphics2D g) {
		final GameObject object = this.context.getOutlineObject();
		if (isNull(object)) {
			return;
		}

		// Draws a 2-pixel blue outline with feather 0 around the context's outline object.
		this.outlineRenderer.drawOutline(object, constants[5], Color.BLUE, constants[3]);
	}

	private static boolean notSame(final Object o, final Object o2) {
		return o != o2;
	}
}
