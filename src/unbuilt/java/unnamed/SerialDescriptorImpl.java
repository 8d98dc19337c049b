/*
 * Immutable description of a serializable structure, built from a DescriptorSpec. Element names,
 * their descriptors, annotations and optional flags are copied into arrays indexed by element
 * position, and a name-to-index map answers reverse lookups. Index-based getters read those arrays
 * directly, so an index outside the copied arrays throws ArrayIndexOutOfBoundsException. Equality
 * compares serial name, type parameters and each element's descriptor name and kind. The hash is
 * read from the hashValue holder built over this descriptor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SerialDescriptorImpl implements SerialDescriptor, SetProvider {
   public final String name;
   public final vw origin;
   public final int elementCount;
   public final HashSet uniqueNames;
   public final String[] names;
   public final SerialDescriptor[] elementDescriptors;
   public final List[] elementAnnotations;
   public final boolean[] elementOptional;
   public final Map indexByName;
   public final SerialDescriptor[] typeParameters;
   public final zt0 hashValue;

   public SerialDescriptorImpl(String serialName, vw kind, int elementsCount, List typeParameters, DescriptorSpec builder) {
      this.name = serialName;
      this.origin = kind;
      this.elementCount = elementsCount;
      ArrayList builderNames = builder.elementNames;
      // Holds each distinct element name once and backs getEntries.
      HashSet nameSet = new HashSet(MapFactory.mapCapacity(ArrayUtils.collectionSizeOrDefault(builderNames, 12)));
      ListUtils.toCollection(builderNames, nameSet);
      this.uniqueNames = nameSet;
      this.names = (String[])builderNames.toArray(new String[0]);
      this.elementDescriptors = AppUtils2.toHeaderArray(builder.elementDescriptors);
      this.elementAnnotations = (List[])builder.elementAnnotations.toArray(new List[0]);
      ArrayList optional = builder.elementOptionality;
      boolean[] optionalFlags = new boolean[optional.size()];
      int size = optional.size();
      int index = 0;
      int position = 0;
      while(position < size) {
         Object flag = optional.get(position);
         position++;
         // Unboxes each Boolean, so a null entry in the builder's list throws NullPointerException
         // here.
         optionalFlags[index] = (Boolean)flag;
         index++;
      }
      this.elementOptional = optionalFlags;
      String[] nameArray = this.names;
      bw indexedNames = new bw(new MergedLambda(nameArray, (byte)1), (byte)0);
      ArrayList pairs = new ArrayList(ArrayUtils.collectionSizeOrDefault(indexedNames, 10));
      Iterator iterator = indexedNames.iterator();

      // Pairs each name with its position to build indexByName; for names ["id", "name"] the map
      // is id→0, name→1.
      while(true) {
         IndexingIterator indexing = (IndexingIterator)iterator;
         if(!indexing.iterator.hasNext()) {
            break;
         }

         IndexedValue indexed = (IndexedValue)indexing.next();
         pairs.add(new Pair(indexed.value, indexed.index));
      }

      this.indexByName = MapFactory.toMap(pairs);
      this.typeParameters = AppUtils2.toHeaderArray(typeParameters);
      this.hashValue = new zt0(new MergedLambda(this, (byte)24));
   }

   @Override
   public final String getSerialName() {
      return this.name;
   }

   @Override
   public final vw getKind() {
      return this.origin;
   }

   @Override
   public final int getElementsCount() {
      return this.elementCount;
   }

   @Override
   public final String getElementName(int index) {
      return this.names[index];
   }

   @Override
   public final int getElementIndex(String name) {
      Map indexes = this.indexByName;
      name.getClass();
      Integer found = (Integer)indexes.get(name);
      // -3 is the kotlinx.serialization marker for an unknown name, returned when no element has
      // this name; a null name throws NullPointerException first.
      int result = -3;
      if(found != null) {
         result = found.intValue();
      }

      return result;
   }

   @Override
   public final List getElementAnnotations(int index) {
      return this.elementAnnotations[index];
   }

   @Override
   public final SerialDescriptor getElementDescriptor(int index) {
      return this.elementDescriptors[index];
   }

   @Override
   public final boolean isElementOptional(int index) {
      return this.elementOptional[index];
   }

   @Override
   public final boolean equals(Object other) {
      if(this != other) {
         if(other instanceof SerialDescriptorImpl) {
            SerialDescriptor descriptor = (SerialDescriptor)other;
            String serialName = descriptor.getSerialName();
            if(this.name.equals(serialName)) {
               SerialDescriptorImpl impl = (SerialDescriptorImpl)other;
               // Type parameters are compared position by position with their own equals.
               if(Arrays.equals(this.typeParameters, impl.typeParameters)) {
                  int otherCount = descriptor.getElementsCount();
                  int count = this.elementCount;
                  if(count == otherCount) {
                     // Only each element descriptor's serial name and kind are compared; element
                     // names, optional flags and annotations are not, so descriptors that differ
                     // only in element names are equal.
                     for(int index = 0; index < count; ++index) {
                        SerialDescriptor[] descriptors = this.elementDescriptors;
                        if(!vw.areEqual(descriptors[index].getSerialName(), descriptor.getElementDescriptor(index).getSerialName()) || !vw.areEqual(descriptors[index].getKind(), descriptor.getElementDescriptor(index).getKind())) {
                           return false;
                        }
                     }

                     return true;
                  }
               }
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public final Set getEntries() {
      return this.uniqueNames;
   }

   @Override
   public final int hashCode() {
      // The holder's value must be a Number; its int value is the hash.
      return ((Number)this.hashValue.getValue()).intValue();
   }

   @Override
   public final List getAnnotations() {
      // Always empty, because only per-element annotations are kept.
      return EmptyList.INSTANCE;
   }

   @Override
   public final String toString() {
      return AppUtils.renderSignature(this);
   }
}
