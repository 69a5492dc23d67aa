/*
 * Scene effect lifecycle: start, per-frame update with elapsed time, stop.
 */
package com.hg.cloudsandsheep.scenes;

public interface ISceneFx {

	void start();

	void update(float dt);

	void stop();

}
