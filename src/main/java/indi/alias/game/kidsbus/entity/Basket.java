/*
 * Bucket variant built from a named skeleton; it keeps Bucket's mud-dropping and bone-following
 * behaviour unchanged.
 */
package indi.alias.game.kidsbus.entity;

public class Basket extends Bucket {

    public Basket(String name) {
        super(name);
    }

    @Override
    public boolean remove() {
        return super.remove();
    }

}
