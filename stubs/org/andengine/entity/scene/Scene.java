package org.andengine.entity.scene;

/**
 * Stand-in for the AndEngine game engine's scene, which no registry serves: the game's code only
 * passes it on.
 */
public class Scene {
}
