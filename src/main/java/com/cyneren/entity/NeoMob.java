package com.cyneren.entity;

/**
 * Marker interface for Neo mobs.
 */
public interface NeoMob {
}
