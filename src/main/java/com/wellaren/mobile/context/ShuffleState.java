package com.wellaren.mobile.context;

/**
 * Shuffle state as two constants, declared without fields or methods.
 */
public enum ShuffleState {
	Off,
	On,
}
