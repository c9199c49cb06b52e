package com.cyneren.survivor;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.common.crafting.IShapedRecipe;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * Makes us what we need out of what we carry, from the game's own recipes.
 */
public final class SurvivorCrafting {
  private SurvivorCrafting() {}

  /**
   * A do-nothing menu for the CraftingContainer constructor; no menu is ever opened.
   */
  private static final AbstractContainerMenu NO_MENU =
      new AbstractContainerMenu(
          null,
          -1) {
        @Override
        public ItemStack m_7648_(
            Player p,
            int i) {
          return ItemStack.f_41583_;
        }

        @Override
        public boolean m_6875_(Player p) {
          return true;
        }
      };

  /**
   * Try to craft {@code want}. Returns the crafted stack, or empty. {@code craftingTable}
   * unlocks 3x3 recipes.
   */
  public static ItemStack craft(SurvivorEntity s, Item want, boolean craftingTable) {
    // Crafting may build missing parts up to three levels deep before the requested item.
    ItemStack made = craft(s, s.inventory(), want, craftingTable, 3, true);
    if (!made.m_41619_()) {
      // Swing the main hand when something was made.
      s.m_6674_(InteractionHand.MAIN_HAND);
      // Only a successful craft costs exhaustion; a failed attempt is free.
      s.exhaust(0.05F); // crafting is labour too
    }
    return made;
  }

  /** Could {@code want} be crafted from what the survivor carries? Simulated on a copy. */
  public static boolean canMake(SurvivorEntity s, Item want, boolean craftingTable) {
    // Nine spare slots leave room for outputs and remainders in the copy, so the simulation does
    // not fail just because the real pack is full.
    SimpleContainer sim =
        new SimpleContainer(s.inventory().m_6643_() + 9);
    for (int i = 0; i < s.inventory().m_6643_(); i++) {
      // Each stack is copied, so the simulated craft never changes the real inventory.
      sim.m_6836_(i, s.inventory().m_8020_(i).m_41777_());
    }
    return !craft(s, sim, want, craftingTable, 3, false).m_41619_();
  }

  private static List<CraftingRecipe> recipes(
      SurvivorEntity s) {
    return s.f_19853_
        .m_7465_()
        .m_44013_(RecipeType.f_44107_);
  }

  /**
   * Does this survivor know how to make {@code item}? Vanilla items are common
   * knowledge; the mod's own items need an {@link Trait#ENGINEER} or a learned recipe.
   */
  public static boolean knowsHow(SurvivorEntity s, Item item) {
    if (!SurvivorSocial.isNeoItem(new ItemStack(item))) {
      return true; // plain vanilla: nobody has to learn to build a door
    }
    return s.has(Trait.ENGINEER) || s.knowledge().knowsRecipe(item);
  }

  private static ItemStack craft(
      SurvivorEntity s, Container pack, Item want, boolean table, int depth,
      boolean real) {
    // Unknown items fail straight away, including subassemblies requested during recursion.
    if (!knowsHow(s, want)) {
      return ItemStack.f_41583_;
    }
    for (var r : recipes(s)) {
      if (!usable(r, want, table)) {
        continue;
      }
      ItemStack got = tryRecipe(s, pack, r, real);
      if (!got.m_41619_()) {
        return got;
      }
    }
    // At depth zero only a direct craft is tried; no parts are made.
    if (depth <= 0) {
      return ItemStack.f_41583_;
    }

    // Make subassemblies, then retry the parent.
    for (var r : recipes(s)) {
      if (!usable(r, want, table)) {
        continue;
      }
      // Up to six rounds per recipe, each making at most one missing part before checking again.
      for (int pass = 0; pass < 6; pass++) {
        Ingredient missing =
            firstMissing(pack, r.m_7527_());
        if (missing == null) {
          ItemStack got = tryRecipe(s, pack, r, real);
          if (!got.m_41619_()) {
            return got;
          }
          break;
        }
        boolean built = false;
        int attempts = 0;
        for (ItemStack option : missing.m_43908_()) {
          Item sub = option.m_41720_();
          // Skips the wanted item itself to avoid crafting in a loop, and tries at most twelve
          // options per ingredient.
          if (sub == want || ++attempts > 12) {
            continue;
          }
          if (!craft(s, pack, sub, table, depth - 1, real).m_41619_()) {
            built = true;
            break;
          }
        }
        if (!built) {
          // If no option for the missing ingredient could be made, this recipe is abandoned.
          break;
        }
      }
    }
    return ItemStack.f_41583_;
  }

  private static boolean usable(
      CraftingRecipe r, Item want, boolean table) {
    // Special recipes are skipped; without a crafting table only recipes that fit a 2x2 grid are
    // used.
    return !r.m_5598_() && r.m_8043_().m_150930_(want) && (table || r.m_8004_(2, 2));
  }

  /** The first ingredient we cannot supply from the pack; null when all are covered. */
  private static Ingredient firstMissing(
      Container pack,
      NonNullList<Ingredient> ings) {
    // Counts units already set aside per slot, so two ingredients never both count the same single
    // item.
    int[] claimed = new int[pack.m_6643_()];
    for (var ing : ings) {
      if (ing.m_43947_()) {
        continue;
      }
      if (find(pack, ing, claimed) < 0) {
        return ing;
      }
      // reserve a unit of the slot we just spoke for
      int slot = find(pack, ing, claimed);
      claimed[slot]++;
    }
    return null;
  }

  private static int find(
      Container pack,
      Ingredient ing,
      int[] claimed) {
    for (int i = 0; i < pack.m_6643_(); i++) {
      ItemStack st = pack.m_8020_(i);
      if (st.m_41619_() || st.m_41613_() <= claimed[i]) {
        continue;
      }
      if (ing.test(st)) {
        return i;
      }
    }
    return -1;
  }

  private static ItemStack tryRecipe(
      SurvivorEntity s,
      Container pack,
      CraftingRecipe r,
      boolean real) {
    var ings = r.m_7527_();
    boolean shaped = r instanceof IShapedRecipe<?>;
    // Shapeless recipes are filled row by row across the 3x3 grid.
    int width = r instanceof IShapedRecipe<?> sh ? sh.getRecipeWidth() : 3;

    // Lay the ingredients out on a real 3x3 grid so recipe.matches accepts it.
    CraftingContainer grid =
        new CraftingContainer(NO_MENU, 3, 3);

    // Plan against a tally first so a failure never half-consumes the pack.
    int[] plan = new int[pack.m_6643_()];
    int gridPos = 0;
    for (int idx = 0; idx < ings.size(); idx++) {
      var ing = ings.get(idx);
      // For a shaped recipe the index is turned into a 3x3 position: width 2, index 3 gives row 1,
      // column 1, position 4.
      int slotInGrid = shaped ? (idx / width * 3 + idx % width) : gridPos++;
      if (ing.m_43947_()) {
        continue;
      }
      int slot = find(pack, ing, plan);
      // Returns before anything is taken when an ingredient is missing or the recipe does not fit
      // in nine cells.
      if (slot < 0 || slotInGrid >= 9) {
        return ItemStack.f_41583_;
      }
      plan[slot]++;
      ItemStack one = pack.m_8020_(slot).m_41777_();
      one.m_41764_(1);
      grid.m_6836_(slotInGrid, one);
    }

    // The recipe's own matches check runs on the laid-out grid, so tags and NBT conditions still
    // count.
    if (!r.m_5818_(grid, s.f_19853_)) {
      return ItemStack.f_41583_;
    }
    ItemStack result = r.m_5874_(grid);
    if (result.m_41619_()) {
      return ItemStack.f_41583_;
    }

    // Spend the pack and keep the remainders; a real craft also fires the
    // crafting event and the item's crafted hook.
    NonNullList<ItemStack> rem = r.m_7457_(grid);
    for (int i = 0; i < plan.length; i++) {
      if (plan[i] > 0) {
        pack.m_8020_(i).m_41774_(plan[i]);
      }
    }
    if (real) {
      ForgeEventFactory
          .firePlayerCraftingEvent(SurvivorHands.standIn(s), result, grid);
      result.m_41678_(s.f_19853_, SurvivorHands.standIn(s), result.m_41613_());
    }
    add(s, pack, result.m_41777_(), real);
    for (ItemStack r2 : rem) {
      if (!r2.m_41619_()) {
        add(s, pack, r2, real);
      }
    }
    pack.m_6596_();
    return result;
  }

  private static void add(SurvivorEntity s, Container pack, ItemStack st, boolean real) {
    // A real craft into the survivor's own inventory goes through give; any other pack must be a
    // SimpleContainer, or the output is lost.
    if (real && pack == s.inventory()) {
      s.give(st);
    } else if (pack instanceof SimpleContainer sc) {
      sc.m_19173_(st);
    }
  }
}
