package com.dorroto.jungle.panda.run.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dorroto.jungle.panda.run.support.TextureCache;

public final class ScoreImage extends Actor {
    private TextureRegion image;

    /**
     * The index picks the region name, e.g. 3 loads "score3".
     */
    public ScoreImage(int index) {
        TextureCache cache = TextureCache.getInstance();
        StringBuilder builder = (new StringBuilder()).append("score");
        int number = index;
        String regionName = builder.append(number).toString();
        this.image = cache.loadRegion(regionName);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        TextureRegion region = this.image;
        float x = this.getX();
        float y = this.getY();
        // Drawn at the region's pixel size, so the actor's own size and scale have no effect.
        float width = (float) this.image.getRegionWidth();
        float height = (float) this.image.getRegionHeight();
        batch.draw(region, x, y, width, height);
    }
}
