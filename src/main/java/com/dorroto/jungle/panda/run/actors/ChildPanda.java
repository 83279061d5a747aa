/*
 * Draws a small panda as two layered images: a fixed image above and slightly left of the actor,
 * and a body image that swings forever between 30 and -20 degrees, one second each way, pivoting
 * on its top-centre point. The body is a separate TextureRegion copy, so flipImage can mirror it
 * without changing the cached region.
 */
package com.dorroto.jungle.panda.run.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dorroto.jungle.panda.run.support.TextureCache;

public final class ChildPanda extends Actor
{
	public ChildPanda()
	{
		this.frames[0] = TextureCache.getInstance().loadRegion("childPandaban");
		this.frames[1] = new TextureRegion(TextureCache.getInstance().loadRegion("childPandamain"));
		
		int fx = this.frames[1].getRegionWidth();
		int fy = this.frames[1].getRegionHeight();
		
		this.setOrigin(fx / 2, fy);
		this.setBounds(this.getX(), this.getY(), fx, fy);
		this.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(30f, 1.0f), Actions.rotateTo(-20f, 1.0f))));
	}
	
	/**
	 * Field initializers run before the constructor body, so this array already exists when the
	 * constructor fills it.
	 */
	private TextureRegion[] frames = new TextureRegion[2];
	
	public final void flipImage()
	{
		this.frames[1].flip(true, false);
	}
	
	@Override
	public final void draw(Batch spriteBatch, float parentAlpha)
	{
		super.draw(spriteBatch, parentAlpha);
		// The top image ignores rotation and scale, so it stays still while the body swings below
		// it.
		spriteBatch.draw(this.frames[0], this.getX() - 3, this.getY() + 72);
		spriteBatch.draw(this.frames[1], this.getX(), this.getY(), this.getOriginX(), this.getOriginY(), this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
	}
}
