/*
 * Plays a looping seven-frame coin spin. act advances a clock and picks the current frame, draw
 * paints that frame at the actor's position, and pause and reset freeze or restart the clock.
 */
package com.dorroto.jungle.panda.run.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dorroto.jungle.panda.run.support.TextureCache;

public final class CoinAnimation extends Actor
{
	private Animation<TextureRegion> animation;
	private TextureRegion currentFrame;
	private TextureRegion[] frames;
	private float stateTime;
	private boolean paused;

	public CoinAnimation()
	{
		super();
		
		this.stateTime = 0.0f;
		this.paused = false;
		this.frames = new TextureRegion[7];
		
		int i = 0;
		
		while (i < this.frames.length)
		{
			this.frames[i] = TextureCache.getInstance().loadRegion("coins" + i);
			++i;
		}
		
		this.setSize(40.0f, 40.0f);
		// Each frame lasts 0.25 s, so one loop takes 1.75 s; at a stateTime of 0.6 the looped key
		// frame is index 2.
		this.animation = new Animation<TextureRegion>(0.25f, this.frames);
	}

	@Override
	public final void act(float delta)
	{
		super.act(delta);
		
		if (!this.paused)
		{
			this.stateTime += delta;
			this.currentFrame = this.animation.getKeyFrame(this.stateTime, true);
		}
	}

	public final void reset()
	{
		this.paused = false;
		// The clock restarts at zero, but the shown frame only changes on the next act call.
		this.stateTime = 0.0f;
	}

	public final void pause()
	{
		this.paused = true;
	}

	@Override
	public final void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
		batch.draw(this.currentFrame, this.getX(), this.getY());
	}
}
