/*
 * Builds one transform per body part for a server player, from its walk cycle, attack progress,
 * crouch state, head yaw and pitch. compute reads that player state once, derives each part's
 * pivot offset and X/Y/Z rotation angles in local floats, then hands every part to put, which
 * stores a translate-then-rotate matrix at the part's ordinal. No state is kept between calls, so
 * each call reflects only the player's current tick.
 */
package com.alrotia.voxeldamage.data;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Server-side body pose, computed with the same math {@code PlayerModel.setupAnim} uses, so the
 * grid follows the model through walking, attacking and crouching.
 */
public final class BodyPose {
    private BodyPose() {}

    /** Build the world pose (translation + rotation) for each body part. */
    public static Matrix4f[] compute(ServerPlayer p) {
        // Indexed by BodyPart ordinal, the same index put writes to; the six put calls below fill
        // every slot.
        Matrix4f[] out = new Matrix4f[BodyPart.VALUES.length];

        float limbSwing = p.walkAnimation.position(1.0f);
        float swingAmt = p.walkAnimation.speed(1.0f);
        float attack = p.getAttackAnim(1.0f);
        boolean crouch = p.isCrouching();
        // Head yaw relative to the body, wrapped into -180..180 degrees: head 350 and body 10 give
        // -20 rather than 340. It is converted to radians in the HEAD put call.
        float netHead = Mth.wrapDegrees(p.getYHeadRot() - p.yBodyRot);
        float headXRot = (float) Math.toRadians(p.getXRot());
        HumanoidArm main = p.getMainArm();

        float bodyY = 0, bodyX = 0;
        // The right arm is phase-shifted by pi, so the arms swing opposite each other; the
        // amplitude is 2 * 0.5 * swingAmt, which is swingAmt radians.
        float rightArmX = -5, rightArmY = 2, rightArmZ = 0, rightArmXRot = Mth.cos(limbSwing * 0.6662F + (float) Math.PI) * 2.0F * swingAmt * 0.5F, rightArmYRot = 0, rightArmZRot = 0;
        float leftArmX = 5, leftArmY = 2, leftArmZ = 0, leftArmXRot = Mth.cos(limbSwing * 0.6662F) * 2.0F * swingAmt * 0.5F, leftArmYRot = 0, leftArmZRot = 0;

        // body lean + base arm tilt while crouching
        if (crouch) { bodyX = 0.5F; rightArmXRot += 0.4F; leftArmXRot += 0.4F; rightArmY = 5.2F; leftArmY = 5.2F; }

        // legs
        float rightLegY = crouch ? 12.2F : 12.0F, leftLegY = rightLegY;
        float rightLegZ = crouch ? 4.0F : 0.0F, leftLegZ = rightLegZ;
        // Legs swing with amplitude 1.4 * swingAmt; the right leg shares the left arm's phase,
        // giving the usual cross-body gait.
        float rightLegXRot = Mth.cos(limbSwing * 0.6662F) * 1.4F * swingAmt;
        float leftLegXRot = Mth.cos(limbSwing * 0.6662F + (float) Math.PI) * 1.4F * swingAmt;

        // attack swing (mirrors setupAnim's attackTime block)
        if (attack > 0.0F) {
            // Peaks at 0.2 radians: at attack 0.0625, sqrt gives 0.25, times 2pi is pi/2, and sin
            // is 1. Left-handed players get the negated twist, so the body turns the other way.
            float twist = Mth.sin(Mth.sqrt(attack) * ((float) Math.PI * 2F)) * 0.2F;
            if (main == HumanoidArm.LEFT) { twist *= -1.0F; }
            bodyY = twist;
            // Arm pivots sit on a radius-5 circle turned by the twist; at twist 0 this gives x -5
            // and 5, the same as the defaults.
            rightArmZ = Mth.sin(twist) * 5.0F; rightArmX = -Mth.cos(twist) * 5.0F;
            leftArmZ = -Mth.sin(twist) * 5.0F; leftArmX = Mth.cos(twist) * 5.0F;
            rightArmYRot += twist; leftArmYRot += twist; leftArmXRot += twist;
            // remaining = (1 - attack)^4. At attack 0.5 that is 0.0625, so eased = 0.9375 and the
            // swing is nearly complete by mid-animation.
            float remaining = 1.0F - attack; remaining *= remaining; remaining *= remaining;
            float eased = 1.0F - remaining;
            float swing = Mth.sin(eased * (float) Math.PI);
            // Scales with how far the pitch is from 0.7 radians; at a pitch of exactly 0.7 it adds
            // nothing.
            float headLift = Mth.sin(attack * (float) Math.PI) * -(headXRot - 0.7F) * 0.75F;
            float armRoll = -0.4F;
            // Only the main arm gets the swing, the extra yaw and the roll; the other arm keeps
            // just the body twist.
            if (main == HumanoidArm.RIGHT) { rightArmXRot -= swing * 1.2F + headLift; rightArmYRot += twist * 2.0F; rightArmZRot += Mth.sin(attack * (float) Math.PI) * armRoll; }
            else { leftArmXRot -= swing * 1.2F + headLift; leftArmYRot += twist * 2.0F; leftArmZRot += Mth.sin(attack * (float) Math.PI) * armRoll; }
        }

        // head/body bob while crouching
        float headY = crouch ? 4.2F : 0.0F, bodyBobY = crouch ? 3.2F : 0.0F;

        put(out, BodyPart.HEAD, 0, headY, 0, headXRot, (float) Math.toRadians(netHead), 0);
        put(out, BodyPart.BODY, 0, bodyBobY, 0, bodyX, bodyY, 0);
        put(out, BodyPart.RIGHT_ARM, rightArmX, rightArmY, rightArmZ, rightArmXRot, rightArmYRot, rightArmZRot);
        put(out, BodyPart.LEFT_ARM, leftArmX, leftArmY, leftArmZ, leftArmXRot, leftArmYRot, leftArmZRot);
        put(out, BodyPart.RIGHT_LEG, -1.9F, rightLegY, rightLegZ, rightLegXRot, 0.005F, 0.005F);
        put(out, BodyPart.LEFT_LEG, 1.9F, leftLegY, leftLegZ, leftLegXRot, -0.005F, -0.005F);
        return out;
    }

    /** Pose = translation, then rotation applied in Z-Y-X order. */
    private static void put(Matrix4f[] out, BodyPart part, float tx, float ty, float tz, float xr, float yr, float zr) {
        // Builds the matrix as translation times Rz*Ry*Rx, so a point is rotated about X first,
        // then Y, then Z, and finally moved to the pivot.
        out[part.ordinal()] = new Matrix4f().translate(tx, ty, tz).rotate(new Quaternionf().rotationZYX(zr, yr, xr));
    }
}
