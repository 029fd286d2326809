/*
 * Empty class that declares no fields, methods or constructors.
 */
package com.unity3d.player.ext;

public class Placeholder {
}
