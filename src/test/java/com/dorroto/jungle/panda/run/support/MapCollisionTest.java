package com.dorroto.jungle.panda.run.support;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.dorroto.jungle.panda.run.GdxTest;
import com.dorroto.jungle.panda.run.actors.ChildPanda;
import com.dorroto.jungle.panda.run.actors.CoinAnimation;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A 10x6 map of 40 px tiles: ground in rows 0-1, a gap at column 4, passable ids 17 and 31 at the
 * top of columns 8 and 9, a step at (6, 2) and a ceiling at (1, 4). True means open space.
 */
class MapCollisionTest extends GdxTest {

	private static Cell cell(int id) {
		StaticTiledMapTile tile = new StaticTiledMapTile(new TextureRegion());
		tile.setId(id);
		return new Cell().setTile(tile);
	}

	@BeforeEach
	void map() {
		TiledMap map = new TiledMap();
		map.getProperties().put("tilewidth", 40);
		map.getProperties().put("tileheight", 40);
		TiledMapTileLayer hidden = new TiledMapTileLayer(10, 6, 40, 40);
		hidden.setVisible(false);
		hidden.setName("wall");
		hidden.setCell(4, 1, cell(1));
		map.getLayers().add(hidden);
		TiledMapTileLayer wall = new TiledMapTileLayer(10, 6, 40, 40);
		wall.setName("wall");
		for (int x = 0; x < 10; x++) {
			if (x != 4) {
				wall.setCell(x, 0, cell(1));
				wall.setCell(x, 1, cell(2));
			}
		}
		wall.setCell(8, 1, cell(17));
		wall.setCell(9, 1, cell(31));
		wall.setCell(6, 2, cell(1));
		wall.setCell(1, 4, cell(1));
		map.getLayers().add(wall);
		MapCollision.init(map, 1000);
	}

	@Test
	void wallTilesHoldAndPassableOnesAndGapsLetThePandaThrough() {
		// falling: the row the next step reaches
		assertFalse(MapCollision.isClearBelow(40, 80, 46, 0.196f));
		assertTrue(MapCollision.isClearBelow(40, 90, 46, 5));
		assertTrue(MapCollision.isClearBelow(150, 80, 46, 1));
		assertTrue(MapCollision.isClearBelow(330, 80, 46, 1));
		// rising: the row above the head, here the ceiling over column 1
		assertTrue(MapCollision.isClearAbove(40, 100, 46, 40, 10));
		assertFalse(MapCollision.isClearAbove(40, 120, 46, 40, 10));
		// running: the column 3 px past the front edge
		assertFalse(MapCollision.isClearSide(false, true, 200, 80, 46, 40, 3));
		assertTrue(MapCollision.isClearSide(false, true, 150, 80, 46, 40, 3));
		// looking left, which wins when both are set
		assertFalse(MapCollision.isClearSide(true, true, 270, 80, 46, 40, 3));
		assertFalse(MapCollision.isClearSide(false, false, 150, 80, 46, 40, 3));
	}

	@Test
	void theLevelEndsWhereThePandaPassesTheLimit() {
		// 1000 - 800 + the 15 px margin, less the panda's width
		assertFalse(MapCollision.isPastLimit(168, 46));
		assertTrue(MapCollision.isPastLimit(169, 46));
	}

	@Test
	void anyOfEightPointsOnThePandaTouchesAnItem() {
		CoinAnimation far = new CoinAnimation();
		CoinAnimation coin = new CoinAnimation();
		far.setPosition(400, 100);
		coin.setPosition(100, 100);
		List<CoinAnimation> coins = new ArrayList<CoinAnimation>(List.of(far, coin));
		// top-right corner
		assertSame(coin, MapCollision.findOverlappingCoin(60, 70, 46, 40, new ArrayList<CoinAnimation>(coins)));
		// the left edge on the coin's right edge
		assertSame(coin, MapCollision.findOverlappingCoin(140, 120, 46, 40, new ArrayList<CoinAnimation>(coins)));
		assertNull(MapCollision.findOverlappingCoin(141, 120, 46, 40, new ArrayList<CoinAnimation>(coins)));
		// a coin inside the panda's box but on none of its points
		assertNull(MapCollision.findOverlappingCoin(100, 100, 46, 40, new ArrayList<CoinAnimation>(List.of(small()))));
		assertNull(MapCollision.findOverlappingCoin(0, 0, 46, 40, new ArrayList<CoinAnimation>()));

		ChildPanda panda = new ChildPanda();
		panda.setPosition(200, 80);
		ArrayList<ChildPanda> pandas = new ArrayList<ChildPanda>(List.of(panda));
		assertSame(panda, MapCollision.findOverlappingPanda(230, 130, 46, 40, pandas));
		assertNull(MapCollision.findOverlappingPanda(100, 80, 46, 40, pandas));
	}

	private static CoinAnimation small() {
		CoinAnimation coin = new CoinAnimation();
		coin.setBounds(110, 105, 10, 10);
		return coin;
	}
}
