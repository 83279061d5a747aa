/*
 * Holds the player panda's animation state. jump, stand and land switch between the jump frame and
 * the running animation, and updateAnimation advances the run cycle. A cry timer replaces the
 * normal frame while it runs. The public airTime, verticalSpeed and jumpCount fields are shared
 * with outside code: jump reads airTime and jumpCount and sets jumpCount and verticalSpeed. After
 * two seconds of crying, draw reports a fall to the game stage.
 */
package com.dorroto.jungle.panda.run.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dorroto.jungle.panda.run.menu.GameStage;
import com.dorroto.jungle.panda.run.support.SoundManager;
import com.dorroto.jungle.panda.run.support.TextureCache;

public final class PandaRunner extends Actor
{
	private boolean movingRight = true;
	private Animation<TextureRegion> cryAnimation;
	private float cryTime;
	private boolean hovering;
	private TextureRegion jumpFrame;
	private boolean jumping;
	private boolean landed;
	private float width, height, runTime;
	public float airTime, verticalSpeed;
	public int jumpCount;
	private GameStage game;
	private TextureRegion[] cryFrames = new TextureRegion[3];
	private TextureRegion currentFrame;
	private Animation<TextureRegion> runAnimation;
	private TextureRegion[] runFrames = new TextureRegion[6];

	public PandaRunner(GameStage game)
	{
		// A negative cryTime means the panda is not crying; startCrying sets it to zero, and draw
		// then advances it each frame.
		this.cryTime = -1.0f;
		this.hovering = false;
		this.jumpCount = 0;
		this.airTime = 0.0f;
		this.runTime = 0.0f;
		this.landed = true;
		this.game = game;
		this.jumpFrame = TextureCache.getInstance().loadRegion("jump");
		
		int i = 0;
		
		while (i < this.runFrames.length)
		{
			this.runFrames[i] = TextureCache.getInstance().loadRegion("run0" + (i + 1));
			++i;
		}
		
		this.currentFrame = this.runFrames[0];
		this.runAnimation = new Animation<TextureRegion>(0.1f, this.runFrames);
		this.cryFrames[0] = TextureCache.getInstance().loadRegion("pandacry1");
		this.cryFrames[1] = TextureCache.getInstance().loadRegion("pandacry2");
		this.cryFrames[2] = TextureCache.getInstance().loadRegion("pandacry3");
		this.cryAnimation = new Animation<TextureRegion>(0.2f, this.cryFrames);
		this.width = 46.0f;
		this.height = 40.0f;
		
		this.setOrigin(this.width / 2.0f, this.height / 2.0f);
		this.setSize(this.width, this.height);
	}

	public final boolean isMovingRight()
	{
		return this.movingRight;
	}

	public final boolean isMovingLeft()
	{
		return ! this.movingRight;
	}

	public final void land()
	{
		this.landed = true;
	}

	public final void updateAnimation()
	{
		// The run cycle advances only while landed is false, which stand sets after a landing when
		// no jump or hover is active.
		if ( ! this.landed)
		{
			this.runTime += Gdx.graphics.getDeltaTime();
			this.currentFrame = this.runAnimation.getKeyFrame(this.runTime, true);
		}
	}

	public final boolean isJumping()
	{
		return this.jumping;
	}

	public final void setJumping(boolean flag)
	{
		this.jumping = flag;
	}

	public final void setHovering(boolean hover)
	{
		this.hovering = hover;
		
		if (hover)
		{
			this.currentFrame = this.jumpFrame;
		}
	}

	public final void jump()
	{
		this.landed = true;
		this.currentFrame = this.jumpFrame;
		
		// A jump is refused once two have been taken or after 0.3 s in the air, yet the jump frame
		// and the landed flag are still set. With jumpCount 1 and airTime 0.1, a second jump is
		// allowed and raises jumpCount to 2.
		if (this.jumpCount > 1 || this.airTime > 0.3)
		{
			return;
		}
		
		++this.jumpCount;
		this.verticalSpeed = 50.0f;
		this.jumping = true;
		SoundManager.getInstance().playEffect(1);
	}

	public final void stand()
	{
		if (this.landed)
		{
			this.currentFrame = this.runFrames[0];
			this.cryTime = -1.0f;
			// While jumping or hovering, the frame is reset but landed stays true, so the run
			// clock is not restarted.
			if (this.jumping || this.hovering)
			{
				return;
			}
			this.landed = false;
			this.runTime = 0.0f;
		}
	}

	@Override
	public final void draw(Batch spriteBatch, float parentAlpha)
	{
		super.draw(spriteBatch, parentAlpha);
		
		if (this.cryTime >= 0.0f)
		{
			this.cryTime += Gdx.graphics.getDeltaTime();
			
			spriteBatch.draw(this.cryAnimation.getKeyFrame(this.cryTime, true), this.getX() - 20.0f, this.getY() + 20.0f);
			
			// While cryTime is 2 or more and the game is still running, each frame calls
			// onPlayerFall, until the stage reports finished or crying stops.
			if (this.cryTime >= 2.0f && ! this.game.isFinished())
			{
				this.game.onPlayerFall();
			}
		}
		else
		{
			spriteBatch.draw(this.currentFrame, this.getX(), this.getY() - 5.0f);
		}
	}

	public final void stopCrying()
	{
		this.cryTime = -1.0f;
	}

	public final void startCrying()
	{
		this.cryTime = 0.0f;
	}

	public final boolean isCrying()
	{
		return this.cryTime >= 0.0f;
	}
}
