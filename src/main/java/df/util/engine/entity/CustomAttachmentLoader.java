/*
 * Builds Spine attachments from separate PNG textures rather than from an atlas. Region and mesh
 * attachments both resolve their path through getTextureRegion. That method takes the texture from
 * CacheManager and keeps one TextureRegion per file path, in a map owned by the loader instance,
 * so attachments that share a path share one region. Bounding box, clipping, path and point
 * attachments need no image and are created from their name alone.
 */
package df.util.engine.entity;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.AttachmentLoader;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.ClippingAttachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.PathAttachment;
import com.esotericsoftware.spine.attachments.PointAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import indi.alias.game.kidsbus.CacheManager;

import java.util.HashMap;
import java.util.Map;

public class CustomAttachmentLoader implements AttachmentLoader {

    /**
     * Keyed by the full file path built in getTextureRegion, not by the raw attachment path.
     */
    private final Map<String, TextureRegion> pathToTextureRegionMap;

    public CustomAttachmentLoader() {
        pathToTextureRegionMap = new HashMap<>();
    }

    @Override
    public RegionAttachment newRegionAttachment(Skin skin, String name, String path) {
        TextureRegion region = getTextureRegion(path);
        // Stops the skeleton load with a message naming both the path and the attachment when no
        // region was resolved.
        if (region == null) {
            throw new RuntimeException("Region not found in atlas: " + path + " (region attachment: " + name + ")");
        }
        RegionAttachment attachment = new RegionAttachment(name);
        attachment.setRegion(region);
        return attachment;
    }

    @Override
    public MeshAttachment newMeshAttachment(Skin skin, String name, String path) {
        TextureRegion region = getTextureRegion(path);
        if (region == null) {
            throw new RuntimeException("Region not found in atlas: " + path + " (mesh attachment: " + name + ")");
        }
        MeshAttachment attachment = new MeshAttachment(name);
        attachment.setRegion(region);
        return attachment;
    }

    private TextureRegion getTextureRegion(String path) {
        TextureRegion region;
        // Example: the attachment path "bus/wheel" becomes "images/bus/wheel.png", which is both
        // the cache key and the texture asked of CacheManager.
        path = "images/" + path + ".png";
        if (pathToTextureRegionMap.containsKey(path)) {
            region = pathToTextureRegionMap.get(path);
        } else {
            Texture texture = CacheManager.getInstance().getTexture(path);
            // The region spans the whole texture, so each PNG supplies one attachment image.
            region = new TextureRegion(texture);
            pathToTextureRegionMap.put(path, region);
        }
        return region;
    }

    @Override
    public BoundingBoxAttachment newBoundingBoxAttachment(Skin skin, String name) {
        return new BoundingBoxAttachment(name);
    }

    @Override
    public ClippingAttachment newClippingAttachment(Skin skin, String name) {
        return new ClippingAttachment(name);
    }

    @Override
    public PathAttachment newPathAttachment(Skin skin, String name) {
        return new PathAttachment(name);
    }

    @Override
    public PointAttachment newPointAttachment(Skin skin, String name) {
        return new PointAttachment(name);
    }
}
