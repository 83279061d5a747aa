/*
 * Draws one score image, picked by index from the regions named score plus that index, at the
 * actor's position and at the region's own pixel size.
 */
package com.dorroto.jungle.panda.run.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dorroto.jungle.panda.run.support.TextureCache;

public final class ScoreImage extends Actor {
    private TextureRegion image;

    public ScoreImage(int index) {
        TextureCache cache = TextureCache.getInstance();
        this.image = cache.loadRegion("score" + index);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.draw(this.image, this.getX(), this.getY(), this.image.getRegionWidth(), this.image.getRegionHeight());
    }
}
