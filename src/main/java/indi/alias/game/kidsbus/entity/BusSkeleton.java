/*
 * Bus variant built from an existing skeleton entity. When its one-shot "check_skeleton" animation
 * finishes, it attaches three Wire entities to its skeleton and then tracks which of them have
 * been fixed. The wire list is null until that animation completes, so getWireList, fixWire and
 * isAllWireFixed must wait for it.
 */
package indi.alias.game.kidsbus.entity;

import df.util.engine.entity.SkeletonEntity;

import java.util.ArrayList;
import java.util.List;

public class BusSkeleton extends Bus {

    private List<Wire> wireList;

    public BusSkeleton(SkeletonEntity skeletonEntity) {
        super(skeletonEntity);

        setAnimation("check_skeleton", false, new Runnable() {
            @Override
            public void run() {
                wireList = new ArrayList<Wire>();
                // The loop advances i through index, so it runs for indices 1, 2 and 3, giving
                // wire_01, wire_02 and wire_03. Each name is used both as the slot and as the
                // attachment name.
                for (int i = 0; i < 3; ) {
                    int index = i + 1;
                    String name = "wire_0" + index;
                    Wire wire = new Wire(index);
                    addSkeletonAttachment(wire, name, name);
                    wireList.add(wire);
                    i = index;
                }
            }
        });
    }

    public List<Wire> getWireList() {
        return wireList;
    }

    public void fixWire(int index) {
        // index is 1-based, matching the index passed to each Wire: fixWire(1) fetches list
        // element 0.
        Wire wire = wireList.get(index - 1);
        wire.setFixed(true);
        removeSkeletonAttachment(wire);
    }

    public boolean isAllWireFixed() {
        for (Wire wire : wireList) {
            if (!wire.isFixed()) {
                return false;
            }
        }
        return true;
    }
}
