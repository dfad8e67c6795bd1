/*
 * Spine bus for the cleaning screen, wearing the same skin as the current bus in GameData. Each
 * generate method returns a new list of entities, giving each a numbered skin and placing it from
 * a matching bone. Mud uses numbers 11 to 14, cobwebs 5 to 7 and dirt 8 to 10, all on mud_N bones,
 * while toys use 1 to 3 on toy_N bones.
 */
package indi.alias.game.kidsbus.entity;

import df.util.engine.entity.SkeletonEntity;

import indi.alias.game.kidsbus.model.GameData;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交清洗页面公交车
 */
public class BusCleaning extends SkeletonEntity {

    public BusCleaning() {
        super("bus_cleaning");
        // GameData must already hold a current bus before this constructor runs.
        setSkin(GameData.getCurrentBus().getCurrentSkinName());
    }

    public List<Mud> generateMudList() {
        List<Mud> list = new ArrayList<Mud>();
        // The upper bound is exclusive, so i runs 11 to 14 and gives four mud pieces, each with
        // the same number for skin and bone.
        for (int i = 11; i < 15; i++) {
            String skin = String.valueOf(i);
            String boneName = "mud_" + i;
            Mud mud = new Mud();
            mud.setSkin(skin);
            setValueByBone(mud, boneName);
            list.add(mud);
        }
        return list;
    }

    public List<Cobweb> generateCobwebList() {
        List<Cobweb> list = new ArrayList<Cobweb>();
        // Cobwebs also use mud_N bones; numbers 5 to 7 give three pieces.
        for (int i = 5; i < 8; i++) {
            String skin = String.valueOf(i);
            String boneName = "mud_" + i;
            Cobweb cobweb = new Cobweb();
            cobweb.setSkin(skin);
            setValueByBone(cobweb, boneName);
            list.add(cobweb);
        }
        return list;
    }

    public List<Dirt> generateDirtList() {
        List<Dirt> list = new ArrayList<Dirt>();
        for (int i = 8; i < 11; i++) {
            String skin = String.valueOf(i);
            String boneName = "mud_" + i;
            Dirt dirt = new Dirt();
            dirt.setSkin(skin);
            setValueByBone(dirt, boneName);
            list.add(dirt);
        }
        return list;
    }

    /**
     * Toys use their own toy_N bones; numbers 1 to 3 give three toys, and each call creates new
     * instances.
     */
    public List<Toy> generateToyList() {
        List<Toy> list = new ArrayList<Toy>();
        for (int i = 1; i < 4; i++) {
            String skin = String.valueOf(i);
            String boneName = "toy_" + i;
            Toy toy = new Toy();
            toy.setSkin(skin);
            setValueByBone(toy, boneName);
            list.add(toy);
        }
        return list;
    }

}
