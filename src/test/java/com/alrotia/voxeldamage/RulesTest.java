/*
 * Exercises the voxel rules without a world: how a cell's state steps up and heals, how scorch
 * darkens one cell, and how carve removes a straight channel through a part and wounds the cells
 * beside it.
 */
package com.alrotia.voxeldamage;

import static com.alrotia.voxeldamage.data.VoxelState.DARK_RED;
import static com.alrotia.voxeldamage.data.VoxelState.HEALTHY;
import static com.alrotia.voxeldamage.data.VoxelState.RED;
import static com.alrotia.voxeldamage.data.VoxelState.REMOVED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrotia.voxeldamage.data.BodyPart;
import com.alrotia.voxeldamage.data.DamageEngine;
import com.alrotia.voxeldamage.data.PlayerVoxelData;
import com.alrotia.voxeldamage.data.VoxelGrid;
import com.alrotia.voxeldamage.data.VoxelState;
import org.junit.jupiter.api.Test;

/** The damage rules every hit rests on. */
class RulesTest {
    /**
     * A fresh non-slim body is built for each test, so every coordinate here passes the false size
     * flag.
     */
    private final PlayerVoxelData data = new PlayerVoxelData(false);

    private VoxelState at(BodyPart part, int x, int y, int z) {
        return data.grid(part).get(x, y, z, false);
    }

    @Test
    void statesStepOneStageAndRemovedIsFinal() {
        assertEquals(RED, HEALTHY.next());
        assertEquals(DARK_RED, RED.next());
        assertEquals(REMOVED, DARK_RED.next());
        assertEquals(REMOVED, REMOVED.next());
        assertEquals(RED, DARK_RED.heal());
        assertEquals(HEALTHY, RED.heal());
        assertEquals(REMOVED, REMOVED.heal());
        assertEquals(REMOVED, VoxelState.byId((byte) 7));
    }

    @Test
    void scorchDarkensUpToDarkRedAndNeverRemoves() {
        // scorch returns whether it changed the cell. It is true for two steps, then false once
        // the cell is dark red, removed, or off the grid at x 8.
        assertTrue(DamageEngine.scorch(data, BodyPart.HEAD, 0, 0, 0));
        assertEquals(RED, at(BodyPart.HEAD, 0, 0, 0));
        assertTrue(DamageEngine.scorch(data, BodyPart.HEAD, 0, 0, 0));
        assertFalse(DamageEngine.scorch(data, BodyPart.HEAD, 0, 0, 0));
        assertEquals(DARK_RED, at(BodyPart.HEAD, 0, 0, 0));
        data.grid(BodyPart.HEAD).set(1, 0, 0, false, REMOVED);
        assertFalse(DamageEngine.scorch(data, BodyPart.HEAD, 1, 0, 0));
        assertEquals(REMOVED, at(BodyPart.HEAD, 1, 0, 0));
        assertFalse(DamageEngine.scorch(data, BodyPart.HEAD, 8, 0, 0));
    }

    @Test
    void carveRemovesTheChannelAndOnlyWoundsAroundIt() {
        // The return is the number of cells removed: a channel of 4 along z at (2, 3). With spread
        // 0, the neighbour at x 3 is still wounded one stage while x 4 is untouched.
        assertEquals(4, DamageEngine.carve(data, BodyPart.BODY, 2, 3, 0, 0, 0, 5, 1f, 4, 0));
        for (int z = 0; z < 4; z++) assertEquals(REMOVED, at(BodyPart.BODY, 2, 3, z));
        assertEquals(RED, at(BodyPart.BODY, 3, 3, 0));
        assertEquals(HEALTHY, at(BodyPart.BODY, 4, 3, 0));
        // Carving the same channel again removes nothing new, and its wounds stop at dark red.
        assertEquals(0, DamageEngine.carve(data, BodyPart.BODY, 2, 3, 0, 0, 0, 1, 1f, 4, 0));
        // A further pass wounds the neighbour again to dark red, and the total stays at the first
        // pass's 4.
        DamageEngine.carve(data, BodyPart.BODY, 2, 3, 0, 0, 0, 1, 1f, 4, 0);
        assertEquals(DARK_RED, at(BodyPart.BODY, 3, 3, 0));
        assertEquals(4, data.totalRemoved());
    }

    @Test
    void carveEdgeCases() {
        // No direction goes straight up (+y); depth 0 still takes the hit voxel; steps off the grid are skipped.
        assertEquals(3, DamageEngine.carve(data, BodyPart.LEFT_LEG, 1, 0, 1, 0, 0, 0, 1f, 3, 0));
        assertEquals(REMOVED, at(BodyPart.LEFT_LEG, 1, 2, 1));
        // Depth 0 removes only (5, 5, 5). Together with the single cell of the spread call below,
        // this gives the head's removedCount of 2.
        assertEquals(1, DamageEngine.carve(data, BodyPart.HEAD, 5, 5, 5, 1, 0, 0, 1f, 0, 0));
        // From z 2 only two cells of the path lie on the arm's grid, so the later steps are
        // skipped and 2 is returned.
        assertEquals(2, DamageEngine.carve(data, BodyPart.RIGHT_ARM, 0, 0, 2, 0, 0, 1, 1f, 5, 0));
        // A spread of 2 wounds two voxels out along each axis.
        DamageEngine.carve(data, BodyPart.HEAD, 2, 2, 2, 0, 0, 1, 1f, 1, 2);
        assertEquals(RED, at(BodyPart.HEAD, 4, 2, 2));
        assertEquals(HEALTHY, at(BodyPart.HEAD, 5, 2, 2));
        VoxelGrid head = data.grid(BodyPart.HEAD);
        assertEquals(2, head.removedCount());
    }
}
