// Part of the game stand-in (stubs/): the attribute supplier of each living entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.ForgeHooks;

public class DefaultAttributes {
    /**
     * Holds suppliers for only the few types put in below, whereas the game's map covers every
     * living entity type it defines.
     */
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private static final AttributeSupplier LIVING = living().m_22265_();

    static {
        SUPPLIERS.put(EntityType.f_20532_, living().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1D)
                .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_).m_22265_());
        SUPPLIERS.put(EntityType.f_20501_, zombie());
        SUPPLIERS.put(EntityType.f_20458_, zombie());
        SUPPLIERS.put(EntityType.f_20524_, monster().m_22268_(Attributes.f_22279_, 0.25D).m_22265_());
        SUPPLIERS.put(EntityType.f_20558_, monster().m_22268_(Attributes.f_22279_, 0.25D).m_22265_());
        SUPPLIERS.put(EntityType.f_20460_, mob().m_22268_(Attributes.f_22276_, 100.0D)
                .m_22268_(Attributes.f_22279_, 0.25D).m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22281_, 15.0D).m_22265_());
        SUPPLIERS.put(EntityType.f_20510_, mob().m_22268_(Attributes.f_22276_, 10.0D).m_22268_(Attributes.f_22279_, 0.25D).m_22265_());
        SUPPLIERS.put(EntityType.f_20557_, mob().m_22268_(Attributes.f_22276_, 10.0D).m_22268_(Attributes.f_22279_, 0.2D).m_22265_());
        SUPPLIERS.put(EntityType.f_20555_, mob().m_22268_(Attributes.f_22276_, 4.0D).m_22268_(Attributes.f_22279_, 0.25D).m_22265_());
        SUPPLIERS.put(EntityType.f_20499_, mob().m_22268_(Attributes.f_22279_, 0.3D).m_22268_(Attributes.f_22276_, 8.0D)
                .m_22268_(Attributes.f_22281_, 2.0D).m_22265_());
        SUPPLIERS.put(EntityType.f_20492_, mob().m_22268_(Attributes.f_22279_, 0.5D).m_22268_(Attributes.f_22277_, 48.0D).m_22265_());
        SUPPLIERS.put(EntityType.f_20457_, horse());
        SUPPLIERS.put(EntityType.f_20466_, horse());
        SUPPLIERS.put(EntityType.f_20456_, monster().m_22268_(Attributes.f_22276_, 40.0D).m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22278_, 0.6D).m_22268_(Attributes.f_22282_, 1.0D)
                .m_22268_(Attributes.f_22281_, 6.0D).m_22265_());
    }

    private static AttributeSupplier.Builder living() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    private static AttributeSupplier.Builder mob() {
        return living().m_22268_(Attributes.f_22277_, 16.0D).m_22266_(Attributes.f_22282_);
    }

    private static AttributeSupplier.Builder monster() {
        return mob().m_22266_(Attributes.f_22281_);
    }

    private static AttributeSupplier zombie() {
        return monster().m_22268_(Attributes.f_22277_, 35.0D).m_22268_(Attributes.f_22279_, 0.23D)
                .m_22268_(Attributes.f_22281_, 3.0D).m_22268_(Attributes.f_22284_, 2.0D)
                .m_22266_(Attributes.f_22287_).m_22265_();
    }

    private static AttributeSupplier horse() {
        return mob().m_22266_(Attributes.f_22288_).m_22268_(Attributes.f_22276_, 22.0D)
                .m_22268_(Attributes.f_22279_, 0.225D).m_22265_();
    }

    // Vanilla suppliers first, then those mods gave in Forge's EntityAttributeCreationEvent.
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) supplier = ForgeHooks.getAttributesView().get(type);
        // A type with no supplier gets a basic living-entity supplier here, unlike the game, which
        // returns null for it.
        return supplier != null ? supplier : LIVING;
    }

    public static boolean m_22301_(EntityType<?> type) {
        return SUPPLIERS.containsKey(type) || ForgeHooks.getAttributesView().containsKey(type);
    }
}
