/*
 * Holds a mutable pair of integers that compares equal by value and prints both coordinates.
 */
package com.dorroto.jungle.panda.run.support;

public final class Point
{
	public int x, y;
	
	public Point(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	@Override
	public final boolean equals(Object o)
	{
		if(o != null && o instanceof Point)
		{
			return ((Point)o).x == this.x && ((Point)o).y == this.y;
		}
		else
			return false;
	}

	@Override
	public final int hashCode()
	{
		// Depends only on y, so equal points always share a hash; for example, y = 1 gives 1 << 6
		// = 64.
		return y << (y + 5);
	}

	@Override
	public final String toString()
	{
		return "Point [x=" + x + ", y=" + y + "]";
	}
}
