/*
 * A droppable entity that passes the name "toy" to its parent constructor.
 */
package indi.alias.game.kidsbus.entity;

public class Toy extends DroppableEntity
{
	public Toy()
	{
		super("toy");
	}
}
