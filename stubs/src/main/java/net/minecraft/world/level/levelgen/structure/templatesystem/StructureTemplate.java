// Part of the game stand-in (stubs/): a saved box of blocks that can be placed into a world.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private Vec3i size = Vec3i.f_123288_;

    public StructureTemplate() {
    }

    public Vec3i m_163801_() {
        return size;
    }

    // Reads the saved form: size, a palette of block states, and blocks that index into it.
    public void m_74638_(CompoundTag tag) {
        blocks.clear();
        ListTag s = tag.m_128437_("size", 3);
        size = s.size() == 3 ? new Vec3i(s.m_128763_(0), s.m_128763_(1), s.m_128763_(2)) : Vec3i.f_123288_;
        // Only the single palette and its blocks are read; the game also reads a palettes list and
        // entities.
        ListTag paletteTag = tag.m_128437_("palette", 10);
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) palette.add(NbtUtils.m_129241_(paletteTag.m_128728_(i)));
        ListTag list = tag.m_128437_("blocks", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag b = list.m_128728_(i);
            ListTag p = b.m_128437_("pos", 3);
            int state = b.m_128451_("state");
            if (p.size() != 3 || state < 0 || state >= palette.size()) continue;
            blocks.add(new StructureBlockInfo(new BlockPos(p.m_128763_(0), p.m_128763_(1), p.m_128763_(2)), palette.get(state)));
        }
    }

    /**
     * Unlike the game, this ignores settings, pivot and random, so there is no rotation, mirroring
     * or processing, and no entities are placed.
     */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos at, BlockPos pivot, StructurePlaceSettings settings,
            RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        for (StructureBlockInfo info : blocks) level.m_7731_(at.m_121955_(info.f_74675_()), info.f_74676_(), flags);
        return true;
    }

    public record StructureBlockInfo(BlockPos f_74675_, BlockState f_74676_) {
    }
}
