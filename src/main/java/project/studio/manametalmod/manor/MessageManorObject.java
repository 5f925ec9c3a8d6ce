package project.studio.manametalmod.manor;

/** The choices of a manor request, as the client fills them in for MessageManor. */
public class MessageManorObject {
    public int islands, building, block_grass, block_dirt, block_stone, block_grass_meta, block_dirt_meta,
            block_stone_meta, plant_type, tree_type, height;
    public boolean guildManor;
    public int guildID;
}
