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
    private static int fallLimit;
    /**
     * Horizontal inset for floor and ceiling probes, and slack for the fall limit. Methods that
     * take their own margin parameter reach this field as MapCollision.margin.
     */
    private static int margin = 15;
    
    /**
     * Must run before any blocked check, since those divide by the tile size and read this map.
     */
    public static void init(TiledMap map, int mapHeightInPixels)
    {
        MapCollision.map = map;

        // initialize map things
        MapProperties prop = map.getProperties();
        tileWidth = prop.get("tilewidth", Integer.class);
        tileHeight = prop.get("tileheight", Integer.class);
        
        // Example: a 3200-pixel map puts the fall limit at y = 2400.
        fallLimit = mapHeightInPixels - 800;
    }
    
    /**
     * True once the character's lower edge, less the 15-pixel margin, reaches the limit. Example:
     * with a limit of 2400, posY 2300 and height 130 give 2415, so this is true.
     */
    public static boolean isPastLimit(float posY, float charHeight)
    {
        return posY + charHeight - margin >= fallLimit;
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
    public static CoinAnimation findOverlappingRect(float posX, float posY, float charWidth, float charHeight,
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
     * Same eight-point test as findOverlappingRect, checked against each panda's bounds.
     */
    public static ChildPanda findOverlappingOther(float posX, float posY, float charWidth, float charHeight, ArrayList<ChildPanda> pandas)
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
     * Check the wall cells below the character
     * @param posX
     * @param posY
     * @param charWidth
     * @param charHeight
     * @param margin
     * @return
     */
    
    public static boolean isBlockedBelow(float posX, float posY, float charWidth, float charHeight, float margin)
    {
        // Columns are inset by 15 pixels on each side. Example: tileWidth 32, posX 100, charWidth
        // 60 gives left 115/32 = 3, right 145/32 = 4, middle (3+4)/2 = 3.
        int s_bottomLeftX = (int) (MapCollision.margin + posX) / tileWidth;
        // Y grows downward: posY + charHeight is the feet, so the probed row lies margin pixels
        // below them. The margin argument moves only this row; the columns use the 15-pixel field.
        int s_bottomLeftY = (int)( (posY + charHeight + margin) / tileHeight);
        int s_bottomRightX = (int) ((posX - MapCollision.margin + charWidth) / tileWidth);
        int s_bottomRightY = (int)((posY + charHeight + margin)/ tileHeight);
        // Despite the name, this is the middle column of the same row, not a top cell.
        int s_topLeftX = (s_bottomLeftX + s_bottomRightX) /2;
        int s_topLeftY = s_bottomRightY;

        int inItemsBX = (int)posX;
        int inItemsBY = (int)(posY + charHeight + margin);
        int inItemsBXR = (int)(posX + charWidth);
        int inItemsBYR = (int)(posY + charHeight + margin);
        int inItemsMX = (inItemsBX + inItemsBXR)/2;
        int inItemsMY = (inItemsBY + inItemsBYR)/2;

        return isWallLayerBlocked(s_bottomLeftX, s_bottomLeftY,
                s_bottomRightX, s_bottomRightY,
                s_topLeftX, s_topLeftY,
                inItemsBX, inItemsBY,
                inItemsBXR, inItemsBYR,
                inItemsMX, inItemsMY);
    }
    
    /**
     * Check above point
     * @param posX
     * @param posY
     * @param charWidth
     * @param charHeight
     * @return
     */
    public static boolean isBlockedAbove(float posX, float posY, float charWidth, float charHeight)
    {
        // Uses the same 15-pixel column inset as isBlockedBelow. The row checked is the one
        // containing posY - charHeight.
        int s_bottomLeftX = (int) (margin + posX) / tileWidth;
        int s_bottomLeftY = (int) (posY - charHeight) / tileHeight;
        int s_bottomRightX = (int) ((posX - margin + charWidth) / tileWidth);
        int s_bottomRightY = (int) (posY - charHeight) / tileHeight;
        int s_topLeftX = (s_bottomLeftX + s_bottomRightX) /2;
        int s_topLeftY = s_bottomRightY;

        int inItemsBX = (int)posX;
        int inItemsBY = (int)(posY - charHeight);
        int inItemsBXR = (int)(posX + charWidth);
        int inItemsBYR = (int)(posY - charHeight);
        int inItemsMX = (inItemsBX + inItemsBXR)/2;
        int inItemsMY = (inItemsBY + inItemsBYR)/2;

        return isWallLayerBlocked(s_bottomLeftX, s_bottomLeftY,
                s_bottomRightX, s_bottomRightY,
                s_topLeftX, s_topLeftY,
                inItemsBX, inItemsBY,
                inItemsBXR, inItemsBYR,
                inItemsMX, inItemsMY);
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
    
    public static boolean isBlockedSide(boolean isLeft, boolean isRight, float posX, float posY, float charWidth, float charHeight, float margin)
    {
        // Left wins when both flags are set. With neither set, the result is false.
        boolean blocked = false;

        if(isLeft) {
            // The probe sits 3 pixels outside the left edge. In that single column, the rows at
            // posY, posY + charHeight and their midpoint are checked.
            int s_bottomLeftX = (int) (posX - 3) / tileWidth;
            int s_bottomLeftY = (int)((posY + charHeight) / tileHeight);
            int s_bottomRightX = (int) (posX - 3) / tileWidth;
            int s_bottomRightY = (int) posY / tileHeight;
            int s_topLeftX = s_bottomLeftX;
            int s_topLeftY = (s_bottomLeftY + s_bottomRightY) /2;

            int inItemsBX = (int)(posX - 3);
            int inItemsBY = (int)(posY + charHeight);
            int inItemsBXR = (int)(posX - 3);
            int inItemsBYR = (int)posY;
            int inItemsMX = inItemsBX;
            int inItemsMY = (inItemsBY + inItemsBYR)/2;

            blocked = isWallLayerBlocked(s_bottomLeftX, s_bottomLeftY,
                    s_bottomRightX, s_bottomRightY,
                    s_topLeftX, s_topLeftY,
                    inItemsBX, inItemsBY,
                    inItemsBXR, inItemsBYR,
                    inItemsMX, inItemsMY);
        }
        else if(isRight) {
            // Mirrors the left case, 3 pixels past the right edge.
            int s_bottomLeftX = (int)((posX + charWidth + 3) / tileWidth);
            int s_bottomLeftY = (int)((posY + charHeight) / tileHeight);
            int s_bottomRightX = (int)((posX + charWidth + 3) / tileWidth);
            int s_bottomRightY = (int) posY / tileHeight;
            int s_topLeftX = s_bottomLeftX;
            int s_topLeftY = (s_bottomLeftY + s_bottomRightY) /2;

            int inItemsBX = (int)(posX + charWidth + 3);
            int inItemsBY = (int)(posY + charHeight);
            int inItemsBXR = (int)(posX + charWidth + 3);
            int inItemsBYR = (int)posY;
            int inItemsMX = inItemsBX;
            int inItemsMY = (inItemsBY + inItemsBYR)/2;

            blocked = isWallLayerBlocked(s_bottomLeftX, s_bottomLeftY,
                    s_bottomRightX, s_bottomRightY,
                    s_topLeftX, s_topLeftY,
                    inItemsBX, inItemsBY,
                    inItemsBXR, inItemsBYR,
                    inItemsMX, inItemsMY);
        }
        
        return blocked;
    }
    
    /**
     * Returns true only when all three cells are empty or carry a passable tile id, so true means
     * open space. The six inItems arguments are not read here.
     */
    private static boolean isWallLayerBlocked(
            int s_bottomLeftX, int s_bottomLeftY,
            int s_bottomRightX, int s_bottomRightY,
            int s_topLeftX, int s_topLeftY,
            int inItemsBX, int inItemsBY,
            int inItemsBXR, int inItemsBYR,
            int inItemsMX, int inItemsMY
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

                if(cellB != null) cellB.getTile().getId();
                if(cellM != null) cellM.getTile().getId();
                if(cellT != null) cellT.getTile().getId();

                boolean isB = isPassableTile(s_bottomLeftX, s_bottomLeftY, cellB)
                        && isPassableTile(s_bottomLeftX, s_bottomLeftY, cellB)
                        && isPassableTile(s_bottomLeftX, s_bottomLeftY, cellB);
                boolean isT = isPassableTile(s_bottomRightX, s_bottomRightY, cellM)
                        && isPassableTile(s_bottomRightX, s_bottomRightY, cellM)
                        && isPassableTile(s_bottomRightX, s_bottomRightY, cellM);
                boolean isT1 = isPassableTile(s_topLeftX, s_topLeftY, cellT)
                        && isPassableTile(s_topLeftX, s_topLeftY, cellT)
                        && isPassableTile(s_topLeftX, s_topLeftY, cellT);

                boolean blockedCheck = isB && isT && isT1;
                return blockedCheck;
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
