package unnamed;

/**
 * An inheritance relation of a class (an extends or implements entry) as the renamer finds it:
 * it names the related class.
 */
public interface ClassRelation extends Named {
}
