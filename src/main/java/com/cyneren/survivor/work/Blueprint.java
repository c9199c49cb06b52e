package com.cyneren.survivor.work;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * A build as data: a list of relative coordinates, each with what to put there.
 *
 * <p>Coordinates are relative to the origin, with {@code +x} toward the right of the facing
 * direction, {@code +y} up and {@code +z} along the facing direction — see {@link #at}.</p>
 */
public final class Blueprint
{
   /** What to put in a cell. */
   public enum Mat
   {
      SOLID,     // any solid block
      DIG,       // cleared to air
      DOOR,
      TORCH,
      LAVA,      // lava source
      WATER,     // water source
      FENCE,
      GATE,      // fence gate
      LADDER,
      CHEST,
      HAY,       // hay bale
      HOOK,      // tripwire hook
      STRING,    // tripwire line
      SENSOR,    // sculk sensor
      CAMPFIRE
   }

   /**
    * optional pieces are skipped by count, so they never add to the material needed.
    */
   public record Piece(int x, int y, int z, Mat mat, boolean optional) {}

   public final String name;
   public final List<Piece> pieces;
   public final int minX, maxX, minZ, maxZ;

   /** The last piece written at each cell. */
   private final Map<Long, Piece> last = new HashMap<>();

   private Blueprint(String name, List<Piece> pieces)
   {
      this.name = name;
      this.pieces = List.copyOf(pieces);
      // The bounds start at 0, so the origin always lies inside them even when every piece is on
      // one side.
      int minX = 0, maxX = 0, minZ = 0, maxZ = 0;

      for (Piece p : pieces)
      {
         // The key packs x, y and z into one long, so pieces that differ in any coordinate stay
         // apart.
         last.put(BlockPos.m_121882_(p.x(), p.y(), p.z()), p);
         minX = Math.min(minX, p.x());
         maxX = Math.max(maxX, p.x());
         minZ = Math.min(minZ, p.z());
         maxZ = Math.max(maxZ, p.z());
      }

      this.minX = minX;
      this.maxX = maxX;
      this.minZ = minZ;
      this.maxZ = maxZ;
   }

   /** Blueprint coordinates to the world: {@code +x} right of the facing, {@code +z} along it. */
   public BlockPos at(BlockPos origin, Direction facing, int x, int y, int z)
   {
      // right is the clockwise turn of facing. For facing north and x=1, z=2 the offset is 1 east
      // and 2 north.
      Direction right = facing.m_122427_();

      return origin.m_7918_(
         right.m_122429_() * x + facing.m_122429_() * z, y,
         right.m_122431_() * x + facing.m_122431_() * z);
   }

   /** The last piece written at {@code p}'s cell, or {@code p} itself. */
   public Piece finalAt(Piece p)
   {
      // Pieces never written through the constructor fall back to themselves.
      return last.getOrDefault(BlockPos.m_121882_(p.x(), p.y(), p.z()), p);
   }

   /** The first piece of a kind, or null. */
   public Piece first(Mat mat)
   {
      for (Piece p : pieces)
      {
         if (p.mat() == mat) return p;
      }

      return null;
   }

   /** The world position of a piece. */
   public BlockPos at(BlockPos origin, Direction facing, Piece p)
   {
      Direction right = facing.m_122427_();

      return origin.m_7918_(
         right.m_122429_() * p.x() + facing.m_122429_() * p.z(), p.y(),
         right.m_122431_() * p.x() + facing.m_122431_() * p.z());
   }

   public int count(Mat mat)
   {
      return (int) pieces.stream().filter(p -> p.mat() == mat && !p.optional()).count();
   }

   public static List<Blueprint> all()
   {
      return List.of(HUT, COBBLE_GENERATOR, WATER_POOL, PEN, WALL, WATCHTOWER,
         STOREHOUSE, COOP, KENNEL, STABLE, TRIPWIRE, SENSOR, SIGNAL_FIRE);
   }

   /** Looks a blueprint up by name; "bridge N" builds a bridge of length N. */
   public static Blueprint byName(String name)
   {
      for (Blueprint b : all())
      {
         if (b.name.equals(name)) return b;
      }

      // bridge lengths are a parameter, not a blueprint of their own
      if (name.startsWith("bridge "))
      {
         try
         {
            // "bridge 5" parses the text after the 7-character prefix; a non-number gives null
            // instead of an exception.
            return bridge(Integer.parseInt(name.substring(7)));
         }
         catch (NumberFormatException e)
         {
            return null;
         }
      }

      return null;
   }

   // ───────────────────────────────────────────────────── the blueprints

   /** A 5×5 hut with a door in the front wall, a window on each side and a stepped roof. */
   public static final Blueprint HUT = hut();

   /** A cobblestone generator: a walled channel below ground with water at one end and lava at the other. */
   public static final Blueprint COBBLE_GENERATOR = cobbleGenerator();

   /** A cell of the cobblestone generator's channel. */
   public static final Piece COBBLE_CELL = new Piece(0, -1, 1, Mat.DIG, false);

   /** A 2×2 pool sunk one block into the ground, with a rim, a floor and two water sources. */
   public static final Blueprint WATER_POOL = waterPool();

   /** A 7×7 fence ring with a gate. */
   public static final Blueprint PEN = pen();

   /** A 9-wide, two-high wall with optional torches on its ends. */
   public static final Blueprint WALL = wall();

   /** Two posts with tripwire hooks and a string between them. */
   public static final Blueprint TRIPWIRE = new Blueprint("tripwire",
      List.of(new Piece(0, 0, 0, Mat.SOLID, false), new Piece(4, 0, 0, Mat.SOLID, false),
         new Piece(1, 0, 0, Mat.HOOK, false), new Piece(3, 0, 0, Mat.HOOK, false),
         new Piece(2, 0, 0, Mat.STRING, false)));

   /** A single sculk sensor. */
   public static final Blueprint SENSOR = new Blueprint("sculk sensor", List.of(new Piece(0, 0, 0, Mat.SENSOR, false)));

   /** A campfire on a hay bale. */
   public static final Blueprint SIGNAL_FIRE = new Blueprint("signal fire",
      List.of(new Piece(0, 0, 0, Mat.HAY, false), new Piece(0, 1, 0, Mat.CAMPFIRE, false)));

   private static Blueprint wall()
   {
      List<Piece> p = new ArrayList<>();

      for (int y = 0; y <= 1; y++)
      {
         for (int x = -4; x <= 4; x++)
         {
            p.add(new Piece(x, y, 0, Mat.SOLID, false));
         }
      }

      // The torches sit on top of the two-high wall at y=2, above its end blocks.
      p.add(new Piece(-4, 2, 0, Mat.TORCH, true));
      p.add(new Piece(4, 2, 0, Mat.TORCH, true));

      return new Blueprint("wall", p);
   }

   /**
    * A 3×3 tower with a ladder up its middle, a platform at y=4, a fence railing with solid corners
    * at y=5 and two optional torches.
    */
   public static final Blueprint WATCHTOWER = watchtower();

   private static Blueprint watchtower()
   {
      List<Piece> p = new ArrayList<>();

      // Clear the ladder shaft and the two-high entrance in front of it.
      for (int y = 0; y <= 4; y++)
      {
         // Digging the shaft and the entrance comes first so the later solid and ladder pieces
         // land in cleared cells.
         p.add(new Piece(1, y, 1, Mat.DIG, false));
      }

      p.add(new Piece(1, 0, 0, Mat.DIG, false));
      p.add(new Piece(1, 1, 0, Mat.DIG, false));

      // The tower body, four high.
      for (int y = 0; y <= 3; y++)
      {
         for (int x = 0; x <= 2; x++)
         {
            for (int z = 0; z <= 2; z++)
            {
               // The middle column is the ladder shaft.
               if (x == 1 && z == 1) continue;

               // The entrance, two high.
               if (x == 1 && z == 0 && y <= 1) continue;
               p.add(new Piece(x, y, z, Mat.SOLID, false));
            }
         }
      }

      for (int x = 0; x <= 2; x++)
      {
         for (int z = 0; z <= 2; z++)
         {
            // The top course at y=4 fills everything but the shaft, which stays open for the
            // ladder.
            if (x != 1 || z != 1) p.add(new Piece(x, 4, z, Mat.SOLID, false));
         }
      }

      // The platform overhangs the body by one block on every side.
      for (int i = 0; i <= 2; i++)
      {
         p.add(new Piece(i, 4, -1, Mat.SOLID, false));
         p.add(new Piece(i, 4, 3, Mat.SOLID, false));
         p.add(new Piece(-1, 4, i, Mat.SOLID, false));
         p.add(new Piece(3, 4, i, Mat.SOLID, false));
      }

      for (int[] c : new int[][]{{-1, -1}, {3, -1}, {-1, 3}, {3, 3}})
      {
         p.add(new Piece(c[0], 4, c[1], Mat.SOLID, false));
      }

      // These ladder pieces are written after the DIG pieces at the same cells, so finalAt returns
      // LADDER for them.
      for (int y = 0; y <= 4; y++)
      {
         p.add(new Piece(1, y, 1, Mat.LADDER, false));
      }

      // The railing: solid corners, optional fences between them.
      for (int x = -1; x <= 3; x++)
      {
         for (int z = -1; z <= 3; z++)
         {
            boolean edge = x == -1 || x == 3 || z == -1 || z == 3;
            if (!edge) continue;

            boolean corner = (x == -1 || x == 3) && (z == -1 || z == 3);
            // Corners are required solid blocks; the fences between them are optional.
            p.add(new Piece(x, 5, z, corner ? Mat.SOLID : Mat.FENCE, !corner));
         }
      }

      p.add(new Piece(-1, 6, -1, Mat.TORCH, true));
      p.add(new Piece(3, 6, 3, Mat.TORCH, true));

      return new Blueprint("watchtower", p);
   }

   /**
    * A closed 5×4 storehouse with a door in the front wall, two chests against the back and an
    * optional torch between them.
    */
   public static final Blueprint STOREHOUSE = storehouse();

   private static Blueprint storehouse()
   {
      List<Piece> p = new ArrayList<>();

      // Clear the inside.
      for (int y = 0; y <= 2; y++)
      {
         for (int x = 1; x <= 3; x++)
         {
            for (int z = 1; z <= 2; z++)
            {
               p.add(new Piece(x, y, z, Mat.DIG, false));
            }
         }
      }

      // The walls, three high, with a two-high doorway at x == 2 in the front.
      for (int y = 0; y <= 2; y++)
      {
         for (int x = 0; x <= 4; x++)
         {
            for (int z = 0; z <= 3; z++)
            {
               boolean edge = x == 0 || x == 4 || z == 0 || z == 3;
               if (edge && !(x == 2 && z == 0 && y <= 1))
               {
                  p.add(new Piece(x, y, z, Mat.SOLID, false));
               }
            }
         }
      }

      // The roof, laid ring by ring from the outside in.
      for (int ring = 0; ring <= 1; ring++)
      {
         for (int x = 0; x <= 4; x++)
         {
            for (int z = 0; z <= 3; z++)
            {
               // A cell's ring is its distance to the nearest edge; the 5×4 roof has rings 0 and 1
               // only, so these two passes cover every cell from the rim inward.
               if (Math.min(Math.min(x, 4 - x), Math.min(z, 3 - z)) == ring)
               {
                  p.add(new Piece(x, 3, z, Mat.SOLID, false));
               }
            }
         }
      }

      // The door fills the bottom of the doorway cells left out of the wall.
      p.add(new Piece(2, 0, 0, Mat.DOOR, false));

      p.add(new Piece(1, 0, 2, Mat.CHEST, false));
      p.add(new Piece(3, 0, 2, Mat.CHEST, false));

      p.add(new Piece(2, 0, 2, Mat.TORCH, true));

      return new Blueprint("storehouse", p);
   }

   /** A w×d fence ring with a gate at {@code (gateX, 0, 0)}. */
   private static List<Piece> fenceRing(int w, int d, int gateX)
   {
      List<Piece> p = new ArrayList<>();

      for (int x = 0; x < w; x++)
      {
         for (int z = 0; z < d; z++)
         {
            boolean edge = x == 0 || x == w - 1 || z == 0 || z == d - 1;
            if (edge && !(x == gateX && z == 0)) p.add(new Piece(x, 0, z, Mat.FENCE, false));
         }
      }

      // The gate goes in last, in the cell that the fence loop left empty.
      p.add(new Piece(gateX, 0, 0, Mat.GATE, false));
      return p;
   }

   /** A 5×5 fenced chicken coop with an optional hay bale. */
   public static final Blueprint COOP = coop();

   private static Blueprint coop()
   {
      List<Piece> p = fenceRing(5, 5, 2);
      p.add(new Piece(2, 0, 3, Mat.HAY, true));
      return new Blueprint("chicken coop", p);
   }

   /** A 7×7 fenced stable with two optional hay bales. */
   public static final Blueprint STABLE = stable();

   private static Blueprint stable()
   {
      List<Piece> p = fenceRing(7, 7, 3);
      p.add(new Piece(1, 0, 5, Mat.HAY, true));
      p.add(new Piece(5, 0, 5, Mat.HAY, true));
      return new Blueprint("stable", p);
   }

   /**
    * A kennel: a one-wide, two-deep, two-high space walled on the back and both sides, open at the
    * front, with a roof.
    */
   public static final Blueprint KENNEL = kennel();

   private static Blueprint kennel()
   {
      List<Piece> p = new ArrayList<>();

      // Clear the inside.
      for (int y = 0; y <= 1; y++)
      {
         for (int z = 0; z <= 1; z++)
         {
            p.add(new Piece(1, y, z, Mat.DIG, false));
         }
      }

      // The back wall and both side walls, two high; the front at z == 0 stays open.
      for (int y = 0; y <= 1; y++)
      {
         for (int x = 0; x <= 2; x++)
         {
            p.add(new Piece(x, y, 2, Mat.SOLID, false));
         }

         for (int z = 0; z <= 1; z++)
         {
            p.add(new Piece(0, y, z, Mat.SOLID, false));
            p.add(new Piece(2, y, z, Mat.SOLID, false));
         }
      }

      // The roof: both sides first, then the middle, each from the back to the front.
      for (int x : new int[]{0, 2, 1})
      {
         // Each roof column is laid from the back wall toward the open front, where there is the
         // least to build on.
         for (int z = 2; z >= 0; z--)
         {
            p.add(new Piece(x, 2, z, Mat.SOLID, false));
         }
      }

      return new Blueprint("kennel", p);
   }

   /** A one-wide bridge of {@code length} blocks, one below the origin, running forward from it. */
   public static Blueprint bridge(int length)
   {
      List<Piece> p = new ArrayList<>();

      // The bridge starts at z=1, so the origin cell itself is not part of it; a length of 0 or
      // less gives no pieces.
      for (int z = 1; z <= length; z++)
      {
         p.add(new Piece(0, -1, z, Mat.SOLID, false));
      }

      return new Blueprint("bridge " + length, p);
   }

   private static Blueprint pen()
   {
      List<Piece> p = new ArrayList<>();

      // The fence perimeter, leaving the gate cell open.
      for (int x = 0; x <= 6; x++)
      {
         for (int z = 0; z <= 6; z++)
         {
            boolean edge = x == 0 || x == 6 || z == 0 || z == 6;
            if (edge && !(x == 3 && z == 0)) p.add(new Piece(x, 0, z, Mat.FENCE, false));
         }
      }

      p.add(new Piece(3, 0, 0, Mat.GATE, false));

      return new Blueprint("animal pen", p);
   }

   private static Blueprint hut()
   {
      List<Piece> p = new ArrayList<>();

      // Clear the 3×3×3 inside first.
      for (int y = 0; y <= 2; y++)
      {
         for (int x = 1; x <= 3; x++)
         {
            for (int z = 1; z <= 3; z++)
            {
               p.add(new Piece(x, y, z, Mat.DIG, false));
            }
         }
      }

      // The 5×5 walls, three high, with a two-high doorway at x == 2 in the front and a one-block
      // window in the middle of each side wall.
      for (int y = 0; y <= 2; y++)
      {
         for (int x = 0; x <= 4; x++)
         {
            for (int z = 0; z <= 4; z++)
            {
               boolean edge = x == 0 || x == 4 || z == 0 || z == 4;
               if (!edge) continue;

               if (x == 2 && z == 0 && y <= 1) continue;
               if ((x == 0 || x == 4) && z == 2 && y == 1) continue;
               p.add(new Piece(x, y, z, Mat.SOLID, false));
            }
         }
      }

      // The roof, laid ring by ring from the outside in.
      for (int ring = 0; ring <= 2; ring++)
      {
         for (int x = 0; x <= 4; x++)
         {
            for (int z = 0; z <= 4; z++)
            {
               // The 5×5 roof has rings 0 to 2; ring 2 is the single centre cell at x=2, z=2.
               if (Math.min(Math.min(x, 4 - x), Math.min(z, 4 - z)) == ring)
               {
                  p.add(new Piece(x, 3, z, Mat.SOLID, false));
               }
            }
         }
      }

      p.add(new Piece(2, 0, 0, Mat.DOOR, false));

      p.add(new Piece(1, 0, 3, Mat.TORCH, true));

      return new Blueprint("hut", p);
   }

   private static Blueprint cobbleGenerator()
   {
      List<Piece> p = new ArrayList<>();

      // The walls and floor of the channel, with a dip at z == 2.
      for (int z = 0; z <= 3; z++)
      {
         p.add(new Piece(-1, -1, z, Mat.SOLID, false));
         p.add(new Piece(1, -1, z, Mat.SOLID, false));
         // The floor skips z=2, where the channel dips one block deeper.
         if (z != 2) p.add(new Piece(0, -2, z, Mat.SOLID, false));
      }

      p.add(new Piece(0, -1, -1, Mat.SOLID, false));
      p.add(new Piece(0, -1, 4, Mat.SOLID, false));
      p.add(new Piece(-1, -2, 2, Mat.SOLID, false));
      p.add(new Piece(1, -2, 2, Mat.SOLID, false));
      // These pieces wall in the dip at z=2 on both sides and below.
      p.add(new Piece(0, -3, 2, Mat.SOLID, false));

      // The channel itself.
      for (int z = 0; z <= 3; z++)
      {
         p.add(new Piece(0, -1, z, Mat.DIG, false));
      }

      p.add(new Piece(0, -2, 2, Mat.DIG, false));

      // Water at one end, lava at the other.
      p.add(new Piece(0, -1, 3, Mat.WATER, false));
      // WATER at z=3 and LAVA at z=0 are written after the DIG of the same cells, so they are the
      // final material there.
      p.add(new Piece(0, -1, 0, Mat.LAVA, false));

      return new Blueprint("cobblestone generator", p);
   }

   private static Blueprint waterPool()
   {
      List<Piece> p = new ArrayList<>();

      // The rim around the pool.
      for (int x = -1; x <= 2; x++)
      {
         for (int z = -1; z <= 2; z++)
         {
            boolean inside = x >= 0 && x <= 1 && z >= 0 && z <= 1;
            if (!inside) p.add(new Piece(x, -1, z, Mat.SOLID, false));
         }
      }

      // The floor.
      for (int x = 0; x <= 1; x++)
      {
         for (int z = 0; z <= 1; z++)
         {
            p.add(new Piece(x, -2, z, Mat.SOLID, false));
         }
      }

      // The pool itself.
      for (int x = 0; x <= 1; x++)
      {
         for (int z = 0; z <= 1; z++)
         {
            p.add(new Piece(x, -1, z, Mat.DIG, false));
         }
      }

      // Two diagonal sources fill the 2×2.
      p.add(new Piece(0, -1, 0, Mat.WATER, false));
      p.add(new Piece(1, -1, 1, Mat.WATER, false));

      return new Blueprint("water pool", p);
   }
}
