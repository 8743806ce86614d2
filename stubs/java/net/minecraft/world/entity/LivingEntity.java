// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** A mob or player: health, equipment, effects, the item in use and the body's animation. */
public class LivingEntity extends Entity {
    public int hurtTime;
    public float yBodyRot;
    public float yHeadRot;
    public float attackAnim;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    private float health = getMaxHealth();
    private boolean crouching;
    private HumanoidArm mainArm = HumanoidArm.RIGHT;
    private ItemStack useItem = ItemStack.EMPTY;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();

    public LivingEntity(Level level) { this(level, UUID.randomUUID()); }

    protected LivingEntity(Level level, UUID uuid) { super(level, uuid); }

    /**
     * An incoming hit: ignored while the last one's immunity is fresh; else the damage event may
     * change the amount, which comes off health, and a hit with an attacker knocks back unless
     * the knockback event is cancelled.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (isDeadOrDying() || invulnerableTime > 10) return false;
        invulnerableTime = 20;
        hurtTime = 10;
        float taken = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount)).getAmount();
        setHealth(getHealth() - taken);
        Entity attacker = source.getEntity();
        if (attacker != null && !NeoForge.EVENT_BUS.post(new LivingKnockBackEvent(this)).isCanceled()) {
            Vec3 away = new Vec3(getX() - attacker.getX(), 0, getZ() - attacker.getZ()).normalize();
            setDeltaMovement(getDeltaMovement().add(away.scale(0.4)));
        }
        return true;
    }

    /** One game tick: hurt and immunity timers run down. */
    public void tick() {
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
    }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    public float getMaxHealth() { return 20f; }
    public boolean isDeadOrDying() { return health <= 0; }

    @Override public float getYHeadRot() { return yHeadRot; }

    public float getAttackAnim(float partialTick) { return attackAnim; }
    public boolean isCrouching() { return crouching; }
    public void setShiftKeyDown(boolean crouching) { this.crouching = crouching; }
    public HumanoidArm getMainArm() { return mainArm; }
    public void setMainArm(HumanoidArm arm) { mainArm = arm; }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(handSlot(hand)); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(handSlot(hand), stack); }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    private static EquipmentSlot handSlot(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    /** Raises the item in that hand (a shield, say) until it is put down or used up. */
    public void startUsingItem(InteractionHand hand) { useItem = getItemInHand(hand); }
    public ItemStack getUseItem() { return useItem; }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; }

    public boolean addEffect(MobEffectInstance effect) { return effects.put(effect.getEffect(), effect) == null; }
    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
}
