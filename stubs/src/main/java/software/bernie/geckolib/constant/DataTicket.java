// Plain stand-in for GeckoLib: the key of a piece of render data.
package software.bernie.geckolib.constant;

public record DataTicket<D>(String id) {
}
