/*
 * Declares two no-argument callbacks that the game implements: one for an earned reward and one
 * for a failure.
 */
package com.e4c4.ac8b;

/**
 * The game's side of a reward ad: RewardProcessor calls success() when the reward is earned and
 * error() when no source could show. The game hands its implementation in to showV and the like.
 */
public interface RewardController {
    void success();

    void error();
}
