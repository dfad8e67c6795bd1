/*
 * Contract for objects that record whether they have been dropped.
 */
package indi.alias.game.kidsbus.entity;

public interface Droppable {
    boolean isDropped();

    void setDropped(boolean dropped);
}
