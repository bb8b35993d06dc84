// Stand-in for the Mitavio ad SDK's Scene: the placement scene an ad event belongs to.
package com.mitavio.sdk.utils.model;

public class Scene {
}
