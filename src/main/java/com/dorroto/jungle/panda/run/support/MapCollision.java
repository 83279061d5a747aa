package com.dorroto.jungle.panda.run.support;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.dorroto.jungle.panda.run.actors.ChildPanda;
import com.dorroto.jungle.panda.run.actors.CoinAnimation;

import java.util.ArrayList;

public final class MapCollision
{
    private static TiledMap map;

    private static int tileWidth, tileHeight;
    private static int endLimit;
    /**
     * Horizontal inset for floor and ceiling probes, and slack for the end limit.
     */
    private static int margin = 15;
    
    /**
     * Must run before any wall check, since those divide by the tile size and read this map.
     */
    public static void init(TiledMap map, int mapWidthInPixels)
    {
        MapCollision.map = map;

        // initialize map things
        MapProperties prop = map.getProperties();
        tileWidth = prop.get("tilewidth", Integer.class);
        tileHeight = prop.get("tileheight", Integer.class);
        
        // Example: a 3200-pixel map puts the end limit at x = 2400.
        endLimit = mapWidthInPixels - 800;
    }
    
    /**
     * True once the character's right edge, less the 15-pixel margin, reaches the limit. Example:
     * with a limit of 2400, posX 2300 and width 130 give 2415, so this is true.
     */
    public static boolean isPastLimit(float posX, float charWidth)
    {
        return posX + charWidth - margin >= endLimit;
    }
    
    private static boolean isContainedRect(float x, float y, CoinAnimation item)
    {
    	float left = item.getX();
    	float right = item.getX() + item.getWidth();
    	float bottom = item.getY();
    	float top = item.getY() + item.getHeight();
    	
    	// Edges are inclusive, so a point on the border counts as contained.
    	return (x >= left && x <= right && y >= bottom && y <= top);
    }
    
    private static boolean isContainedRect(float x, float y, ChildPanda panda)
    {
    	float left = panda.getX();
    	float right = panda.getX() + panda.getWidth();
    	float bottom = panda.getY();
    	float top = panda.getY() + panda.getHeight();
    	
    	return (x >= left && x <= right && y >= bottom && y <= top);
    }

    /**
     * Samples eight points on the character's box: the four corners and four edge midpoints.
     * Returns the first item in list order containing any of them, or null for a null or empty
     * list. An item lying wholly inside the box without covering a sample point is not found.
     */
    public static CoinAnimation findOverlappingCoin(float posX, float posY, float charWidth, float charHeight,
    		ArrayList<CoinAnimation> items)
    {
    	if(items==null || items.size()==0) return null;
    	
    	for(int i=0; i< items.size() ; i++) {
    		CoinAnimation item = items.get(i);
    		// bottom-left
    		float cX = posX, cY = posY;
    		boolean contain = isContainedRect(cX, cY, item);
    		
    		//left-side center
    		cX = posX;
    		cY = posY + charHeight/2;
    		contain = contain | isContainedRect(cX, cY, item);
    		
    		// top-left
    		cX = posX;
    		cY = posY + charHeight;
    		contain = contain | isContainedRect(cX, cY, item);
    		
    		// top center
    		cX = posX + charWidth/2;
    		cY = posY + charHeight;
    		contain = contain | isContainedRect(cX, cY, item);
    		
    		// top-right
    		cX = posX + charWidth;
    		cY = posY + charHeight;
    		contain = contain | isContainedRect(cX, cY, item);
    		
    		// right-side center
    		cX = posX + charWidth;
    		cY = posY + charHeight/2;
    		contain = contain | isContainedRect(cX, cY, item);
    		
    		// bottom-right
    		cX = posX + charWidth;
    		cY = posY;
    		contain = contain | isContainedRect(cX, cY, item);
    		
    		// bottom center
    		cX = posX + charWidth/2;
    		cY = posY;
    		contain = contain | isContainedRect(cX, cY, item);
    		
    		if(contain) {
    			return item;
    		}
    	}
    	
    	return null;
    }

    /**
     * Same eight-point test as findOverlappingCoin, checked against each panda's bounds.
     */
    public static ChildPanda findOverlappingPanda(float posX, float posY, float charWidth, float charHeight, ArrayList<ChildPanda> pandas)
    {
        if(pandas==null || pandas.size()==0)
            return null;

        for(int i=0; i< pandas.size() ; i++) {
        	ChildPanda panda = pandas.get(i);
            // bottom-left
            float cX = posX, cY = posY;
            boolean contain = isContainedRect(cX, cY, panda);

            //left-side center
            cX = posX;
            cY = posY + charHeight/2;
            contain = contain | isContainedRect(cX, cY, panda);

            // top-left
            cX = posX;
            cY = posY + charHeight;
            contain = contain | isContainedRect(cX, cY, panda);

            // top center
            cX = posX + charWidth/2;
            cY = posY + charHeight;
            contain = contain | isContainedRect(cX, cY, panda);

            // top-right
            cX = posX + charWidth;
            cY = posY + charHeight;
            contain = contain | isContainedRect(cX, cY, panda);

            // right-side center
            cX = posX + charWidth;
            cY = posY + charHeight/2;
            contain = contain | isContainedRect(cX, cY, panda);

            // bottom-right
            cX = posX + charWidth;
            cY = posY;
            contain = contain | isContainedRect(cX, cY, panda);

            // bottom center
            cX = posX + charWidth/2;
            cY = posY;
            contain = contain | isContainedRect(cX, cY, panda);

            if (contain) {
                return panda;
            }
        }

        return null;
    }
    
    /**
     * Check the wall cells above the character
     * @param posX
     * @param posY
     * @param charWidth
     * @param charHeight
     * @param step
     * @return
     */
    
    public static boolean isClearAbove(float posX, float posY, float charWidth, float charHeight, float step)
    {
        // Columns are inset by 15 pixels on each side. Example: tileWidth 32, posX 100, charWidth
        // 60 gives left 115/32 = 3, right 145/32 = 4, middle (3+4)/2 = 3.
        int s_bottomLeftX = (int) (margin + posX) / tileWidth;
        // Y grows upward: posY + charHeight is the head, so the probed row lies step pixels
        // above it. The step moves only this row; the columns use the 15-pixel margin.
        int s_bottomLeftY = (int)( (posY + charHeight + step) / tileHeight);
        int s_bottomRightX = (int) ((posX - margin + charWidth) / tileWidth);
        int s_bottomRightY = (int)((posY + charHeight + step)/ tileHeight);
        // Despite the name, this is the middle column of the same row, not a top cell.
        int s_topLeftX = (s_bottomLeftX + s_bottomRightX) /2;
        int s_topLeftY = s_bottomRightY;

        return isWallLayerClear(s_bottomLeftX, s_bottomLeftY,
                s_bottomRightX, s_bottomRightY,
                s_topLeftX, s_topLeftY);
    }
    
    /**
     * Check below point
     * @param posX
     * @param posY
     * @param charWidth
     * @param step
     * @return
     */
    public static boolean isClearBelow(float posX, float posY, float charWidth, float step)
    {
        // Uses the same 15-pixel column inset as isClearAbove. The row checked is the one
        // containing posY - step.
        int s_bottomLeftX = (int) (margin + posX) / tileWidth;
        int s_bottomLeftY = (int) (posY - step) / tileHeight;
        int s_bottomRightX = (int) ((posX - margin + charWidth) / tileWidth);
        int s_bottomRightY = (int) (posY - step) / tileHeight;
        int s_topLeftX = (s_bottomLeftX + s_bottomRightX) /2;
        int s_topLeftY = s_bottomRightY;

        return isWallLayerClear(s_bottomLeftX, s_bottomLeftY,
                s_bottomRightX, s_bottomRightY,
                s_topLeftX, s_topLeftY);
    }
    
    /**
     * 
     * @param isLeft
     * @param isRight
     * @param posX
     * @param posY
     * @param charWidth
     * @param charHeight
     * @param margin
     * @return
     */
    
    public static boolean isClearSide(boolean isLeft, boolean isRight, float posX, float posY, float charWidth, float charHeight, float margin)
    {
        // Left wins when both flags are set. With neither set, the result is false.
        boolean clear = false;

        if(isLeft) {
            // The probe sits 3 pixels outside the left edge. In that single column, the rows at
            // posY, posY + charHeight and their midpoint are checked.
            int s_bottomLeftX = (int) (posX - 3) / tileWidth;
            int s_bottomLeftY = (int)((posY + charHeight) / tileHeight);
            int s_bottomRightX = (int) (posX - 3) / tileWidth;
            int s_bottomRightY = (int) posY / tileHeight;
            int s_topLeftX = s_bottomLeftX;
            int s_topLeftY = (s_bottomLeftY + s_bottomRightY) /2;

            clear = isWallLayerClear(s_bottomLeftX, s_bottomLeftY,
                    s_bottomRightX, s_bottomRightY,
                    s_topLeftX, s_topLeftY);
        }
        else if(isRight) {
            // Mirrors the left case, 3 pixels past the right edge.
            int s_bottomLeftX = (int)((posX + charWidth + 3) / tileWidth);
            int s_bottomLeftY = (int)((posY + charHeight) / tileHeight);
            int s_bottomRightX = (int)((posX + charWidth + 3) / tileWidth);
            int s_bottomRightY = (int) posY / tileHeight;
            int s_topLeftX = s_bottomLeftX;
            int s_topLeftY = (s_bottomLeftY + s_bottomRightY) /2;

            clear = isWallLayerClear(s_bottomLeftX, s_bottomLeftY,
                    s_bottomRightX, s_bottomRightY,
                    s_topLeftX, s_topLeftY);
        }
        
        return clear;
    }
    
    /**
     * Returns true only when all three cells are empty or carry a passable tile id, so true means
     * open space.
     */
    private static boolean isWallLayerClear(
            int s_bottomLeftX, int s_bottomLeftY,
            int s_bottomRightX, int s_bottomRightY,
            int s_topLeftX, int s_topLeftY
    ) {
        for(MapLayer layer: map.getLayers()) {
            if(!layer.isVisible())
                continue;
            TiledMapTileLayer wallLayer = (TiledMapTileLayer)layer;
            if(wallLayer.getName().equals("wall")) {
                TiledMapTileLayer.Cell cellB = wallLayer.getCell(s_bottomLeftX, s_bottomLeftY);
                TiledMapTileLayer.Cell cellM = wallLayer.getCell(s_bottomRightX, s_bottomRightY);
                TiledMapTileLayer.Cell cellT = wallLayer.getCell(s_topLeftX, s_topLeftY);

                // A wall layer holding none of the three cells is skipped, so a later visible
                // layer named "wall" can still decide. The first one that holds any of them
                // returns the result.
                if(cellB == null && cellM == null && cellT == null) {
                    continue;
                }

                return isPassableTile(s_bottomLeftX, s_bottomLeftY, cellB)
                        && isPassableTile(s_bottomRightX, s_bottomRightY, cellM)
                        && isPassableTile(s_topLeftX, s_topLeftY, cellT);
            }
        }
        return true; // no wall cell found
    }

    private static boolean isPassableTile(int x, int y, TiledMapTileLayer.Cell cell)
    {
        boolean passable = true;
        if(cell != null) {
            int id = cell.getTile().getId();
            // Only these four ids count as passable. An empty cell is always passable.
            passable = (id == 17 || id == 19 || id == 29 || id==31);
        }

        return passable;
    }
}
