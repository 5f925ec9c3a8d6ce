package project.studio.manametalmod.manor;

/** What a visitor may do in a manor; each constant is one bit of a permission mask, in this order. */
public enum ManorPermissionType {
    BREAK_BLOCK,
    PLACE_BLOCK,
    USE_BLOCK,
    ATTACK_ENTITY,
    INTERACT_ENTITY
}
