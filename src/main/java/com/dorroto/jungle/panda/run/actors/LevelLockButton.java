/*
 * Draws one level-select tile and reports taps to a listener. The constructor reads once from the
 * level manager whether the level is locked, and that picks the lock image or the plain
 * background. onPress darkens the tint, and onRelease restores it and notifies the listener. draw
 * paints the tile with that tint and, for unlocked levels, adds the level number in digit images.
 */
package com.dorroto.jungle.panda.run.actors;

import com.framework.game.ui.ClickListener;
import com.framework.game.ui.Clickable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dorroto.jungle.panda.run.level.LevelManager;
import com.dorroto.jungle.panda.run.support.TextureCache;

public final class LevelLockButton extends Actor implements Clickable
{
	private TextureRegion background;
	private boolean locked;
	private ClickListener listener;
	private int levelNumber;
	private TextureRegion[] levelDigits = new TextureRegion[10];

	public LevelLockButton(int levelNumber)
	{
		this.levelNumber = levelNumber;
		this.locked = LevelManager.getInstance().isLevelLocked(levelNumber);
		this.background = TextureCache.getInstance().loadRegion("lockbg");
		
		if (this.locked)
		{
			this.background = TextureCache.getInstance().loadRegion("lock");
		}
		
		// The actor's bounds follow the chosen background region, so they match the drawn tile.
		this.setSize(Math.abs(this.background.getRegionWidth()), Math.abs(this.background.getRegionHeight()));
		
		int i = 0;
		
		while (i < 10)
		{
			this.levelDigits[i] = TextureCache.getInstance().loadRegion("l" + i);
			++i;
		}
	}

	@Override
	public final String getTag()
	{
		// Listeners can tell tiles apart by this tag, which is the level number as text.
		return "" + this.levelNumber;
	}

	@Override
	public final boolean onPress()
	{
		// The press tint is applied only when a listener is set, while release always resets the
		// tint to white.
		if (this.listener != null)
		{
			Color color = this.getColor();
			color.r = 0.8F;
			color.g = 0.8F;
			color.b = 0.8F;
		}
		
		return true;
	}

	@Override
	public final boolean onRelease()
	{
		Color color = this.getColor();
		color.r = 1.0F;
		color.g = 1.0F;
		color.b = 1.0F;
		
		if (this.listener != null)
		{
			this.listener.onClick(this);
		}
		
		return true;
	}

	public final void setListener(ClickListener clickListener)
	{
		this.listener = clickListener;
	}

	@Override
	public final void draw(Batch batch, float parentAlpha)
	{
		Color color = this.getColor();
		// The batch colour is copied so it can be restored at the end, which keeps this tile's
		// tint off later draws.
		Color oldSpriteBatchColor = batch.getColor().cpy();
		
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		float actorX = this.getX();
		float actorY = this.getY();
		
		float scaleX = this.getScaleX();
		float scaleY = this.getScaleY();
		
		if (this.background != null)

		{
			float rotation = getRotation();

			// With no scale or rotation the simpler draw call is enough; otherwise the origin,
			// scale and rotation are passed along.
			if (scaleX == 1 && scaleY == 1 && rotation == 0)
				batch.draw(background, actorX, actorY, getWidth(),
						getHeight());

			else
				batch.draw(background, actorX, actorY, getOriginX(),
						getOriginY(), getWidth(), getHeight(), scaleX, scaleY,
						rotation);
		}

		// Unlocked levels show their one-based number as one or two digit images
		if (!this.locked)
		{
			// levelNumber counts from zero and the shown number is levelNumber + 1, so from 9
			// onward it needs two digits: level 12 shows 1 then 3.
			if (this.levelNumber >= 9)
			{
				batch.draw(this.levelDigits[(this.levelNumber + 1) / 10], this.getX() + 24.0f, this.getY() + 33.0f);
				batch.draw(this.levelDigits[(this.levelNumber + 1) % 10], this.getX() + 50.0f, this.getY() + 33.0f);
			}
			else
			{
				batch.draw(this.levelDigits[(this.levelNumber + 1) % 10], this.getX() + 37.0f, this.getY() + 33.0f);
			}
		}
		
		batch.setColor(oldSpriteBatchColor);
	}
}
