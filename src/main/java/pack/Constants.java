package pack;

/**
 * Has no members; GameResources.slots only uses it as an array element type.
 */
public final class Constants {
}
