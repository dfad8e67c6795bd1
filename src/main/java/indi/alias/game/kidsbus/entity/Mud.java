/*
 * A droppable mud piece built from the "mud" skeleton, with a readable debug string.
 */
package indi.alias.game.kidsbus.entity;

public class Mud extends DroppableEntity {
	public Mud() {
		super("mud");
	}

	@Override
	public String toString() {
		return "Mud{entityKind: " + getEntityKind() + ", skin: " + getCurrentSkinName() + "}";
	}
}
