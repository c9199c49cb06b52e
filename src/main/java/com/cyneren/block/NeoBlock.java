package com.cyneren.block;

/**
 * A Neo material that comes in a Live and a Dead variant.
 */
public interface NeoBlock
{
    /** true = Dead variant, false = Live variant. */
    boolean isDead();
}
