package org.andengine.util.call;

/**
 * Stand-in for the AndEngine game engine's callback type, which no registry serves.
 */
public interface Callback<T> {
	void onCallback(T pCallbackValue);
}
