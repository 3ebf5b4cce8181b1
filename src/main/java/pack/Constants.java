package pack;

/**
 * Has no members; GameResources.uniform only uses it as an array element type.
 */
public final class Constants {
}
