package transforms;

/** The same rounding, under the login sheet's name. */
public class RoundedTransformation extends CornerTransform {

    public RoundedTransformation(int radius) {
        super(radius);
    }
}
